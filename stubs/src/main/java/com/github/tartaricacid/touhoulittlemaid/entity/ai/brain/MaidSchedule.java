// Stand-in for Touhou Little Maid MaidSchedule: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain;

public enum MaidSchedule { DAY, NIGHT, ALL }
