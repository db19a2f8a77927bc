/*
 * Pages travel as ordinals, so reordering or inserting constants shifts every sent index.
 */
package com.raldaren.playermaid.inventory;

/**
 * 女仆界面的页面：主页、任务、设置三个信息页，以及背包、女仆饰品、Curios、末影箱四个物品页。
 * 顺序即网络传输的序号，服务端与客户端必须一致。
 */
public enum ViewType {
    MAIN,
    TASK,
    CONFIG,
    COMBINED,
    MAID_BAUBLES,
    CURIOS,
    ENDER_CHEST
}
