// Stand-in for Touhou Little Maid TaskManager: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import net.minecraft.resources.ResourceLocation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Every maid task by id: the stand-in's own tasks, plus those addons add. */
public final class TaskManager {
    private static final Map<ResourceLocation, IMaidTask> TASKS = new LinkedHashMap<>();
    public static final IMaidTask IDLE = register(new ResourceLocation("touhou_little_maid", "idle"));

    static {
        for (String id : List.of("attack", "ranged_attack", "crossbow_attack", "danmaku_attack", "trident_attack", "farm", "sugar_cane",
                "melon", "cocoa", "honey", "grass", "snow", "feed", "shears", "milk", "torch", "feed_animal", "fishing", "extinguishing",
                "board_games", "gun_attack")) {
            register(new ResourceLocation("touhou_little_maid", id));
        }
        register(new ResourceLocation("maidspell", "spell_combat_far"));
        register(new ResourceLocation("maidspell", "spell_combat_melee"));
    }

    public static IMaidTask register(ResourceLocation uid) {
        // Each task here only carries its id, so choosing one changes what getTask reports and
        // nothing else. In Touhou Little Maid a task also drives what the maid does.
        IMaidTask task = () -> uid;
        TASKS.put(uid, task);
        return task;
    }

    public static Map<ResourceLocation, IMaidTask> getTaskMap() { return Collections.unmodifiableMap(TASKS); }

    private TaskManager() {}
}
