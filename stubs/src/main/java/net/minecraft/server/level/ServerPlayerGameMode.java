// Stand-in for Minecraft ServerPlayerGameMode: only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * A player's right-clicks as the server handles them, with Forge's events first: a cancelled event ends the click
 * with the result it set. The client tries the main hand, then the off hand, until one hand's click is used.
 */
public final class ServerPlayerGameMode {
    public static InteractionResult interactOn(ServerPlayer player, Entity target) {
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult result = interactOn(player, target, hand);
            if (result.consumesAction() || result == InteractionResult.FAIL) return result;
        }
        return InteractionResult.PASS;
    }

    private static InteractionResult interactOn(ServerPlayer player, Entity target, InteractionHand hand) {
        // The hit point relative to the target is always the zero vector here, whereas the game
        // passes the point where the player's aim struck the entity.
        var local = target.m_20182_().m_82546_(target.m_20182_());
        PlayerInteractEvent.EntityInteractSpecific specific = new PlayerInteractEvent.EntityInteractSpecific(player, hand, target, local);
        if (MinecraftForge.EVENT_BUS.post(specific)) return specific.getCancellationResult();
        InteractionResult result = target.interactAt(player, local, hand);
        if (result.consumesAction()) return result;
        PlayerInteractEvent.EntityInteract interact = new PlayerInteractEvent.EntityInteract(player, hand, target);
        if (MinecraftForge.EVENT_BUS.post(interact)) return interact.getCancellationResult();
        result = target.interact(player, hand);
        if (result.consumesAction()) return result;
        ItemStack stack = player.getItemInHand(hand);
        return target instanceof LivingEntity living ? stack.m_41720_().interactLivingEntity(stack, player, living, hand) : InteractionResult.PASS;
    }

    public static InteractionResult useItemOn(ServerPlayer player, BlockHitResult hit) {
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
            if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
            BlockState state = player.m_9236_().m_8055_(hit.m_82425_());
            // Only this hand's item is checked here; the game skips the block's use while sneaking
            // if either hand holds anything.
            InteractionResult result = player.m_6144_() && !player.getItemInHand(hand).m_41619_() ? InteractionResult.PASS
                    : state.m_60734_().use(state, player.m_9236_(), hit.m_82425_(), player, hand, hit);
            if (result.consumesAction()) return result;
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.m_41619_()) {
                result = stack.m_41720_().useOn(new UseOnContext(player, hand, hit));
                if (result.consumesAction()) return result;
            }
        }
        return InteractionResult.PASS;
    }

    public static InteractionResult useItem(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.getItemInHand(hand).m_41619_()) continue;
            PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
            // Item cooldowns are not checked in this stub, unlike the game, which passes on an
            // item that is still cooling down.
            InteractionResult result = player.getItemInHand(hand).m_41720_().use(player.m_9236_(), player, hand);
            if (result.consumesAction()) return result;
        }
        return InteractionResult.PASS;
    }

    private ServerPlayerGameMode() {}
}
