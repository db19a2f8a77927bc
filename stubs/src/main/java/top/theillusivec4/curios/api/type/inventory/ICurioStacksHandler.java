// Stand-in for Curios ICurioStacksHandler: only the members this mod calls.
package top.theillusivec4.curios.api.type.inventory;

/** One slot type of an entity's curios: its stacks. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
