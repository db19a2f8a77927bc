// Stand-in for Minecraft ChestBlockEntity: only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.InvWrapper;

/** A chest's 27 slots, offered to other code as a Forge item handler. */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);
    /**
     * Wraps only this chest's 27 slots; with Forge, Minecraft wraps the joined inventory when two
     * chests form a double chest.
     */
    private final LazyOptional<InvWrapper> handler = LazyOptional.of(() -> new InvWrapper(this));

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    @Override public int m_6643_() { return items.m_6643_(); }

    @Override public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }

    @Override public void m_6836_(int slot, ItemStack stack) { items.m_6836_(slot, stack); }

    @Override public ItemStack removeItem(int slot, int amount) { return items.removeItem(slot, amount); }

    @Override public void m_6596_() { setChanged(); }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return capability == ForgeCapabilities.ITEM_HANDLER ? handler.cast() : super.getCapability(capability);
    }
}
