// Stand-in for Touhou Little Maid MaidConfigManager: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

/** A maid's display and behaviour settings. */
public class MaidConfigManager {
    /**
     * The stub keeps these settings only in memory, on each side separately. Touhou Little Maid
     * saves a maid's settings with her.
     */
    private boolean showBackpack = true;
    private boolean showBackItem = true;
    private boolean chatBubbleShow = true;
    private float soundFreq = 1.0F;
    private PickType pickupType = PickType.ALL;
    private boolean openDoor = true;
    private boolean openFenceGate = true;
    private boolean activeClimbing = true;

    public boolean isShowBackpack() { return showBackpack; }

    public void setShowBackpack(boolean value) { this.showBackpack = value; }

    public boolean isShowBackItem() { return showBackItem; }

    public void setShowBackItem(boolean value) { this.showBackItem = value; }

    public boolean isChatBubbleShow() { return chatBubbleShow; }

    public void setChatBubbleShow(boolean value) { this.chatBubbleShow = value; }

    public float getSoundFreq() { return soundFreq; }

    public void setSoundFreq(float value) { this.soundFreq = value; }

    public PickType getPickupType() { return pickupType; }

    public void setPickupType(PickType value) { this.pickupType = value; }

    public boolean isOpenDoor() { return openDoor; }

    public void setOpenDoor(boolean value) { this.openDoor = value; }

    public boolean isOpenFenceGate() { return openFenceGate; }

    public void setOpenFenceGate(boolean value) { this.openFenceGate = value; }

    public boolean isActiveClimbing() { return activeClimbing; }

    public void setActiveClimbing(boolean value) { this.activeClimbing = value; }
}
