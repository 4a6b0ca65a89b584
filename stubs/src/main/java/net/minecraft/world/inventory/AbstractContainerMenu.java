// Stand-in for Minecraft's AbstractContainerMenu: a container id and its slots.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;

    /**
     * Unlike vanilla, no MenuType is taken or kept.
     */
    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    public abstract boolean stillValid(Player player);
}
