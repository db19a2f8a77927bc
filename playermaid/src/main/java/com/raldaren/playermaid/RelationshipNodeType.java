/*
 * Lists the two node kinds a relationship edge can link.
 */
package com.raldaren.playermaid;

public enum RelationshipNodeType {
    PLAYER,
    TLM_MAID
}
