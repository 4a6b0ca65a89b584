// Stand-in for Minecraft's player Inventory: 0-35 main, 36 feet, 37 legs, 38 chest, 39 head, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { super(41); this.player = player; }

    @Override public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot < getContainerSize()) super.setItem(slot, stack); }
    @Override public void setChanged() { timesChanged++; }
    @Override public boolean stillValid(Player viewer) { return !player.isRemoved() && viewer.distanceToSqr(player) <= 64.0; }

    public ListTag save(ListTag tag) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag entry = (CompoundTag) getItem(i).save(null);
            // The flat index is written as an int; vanilla writes a byte and offsets armor by 100
            // and offhand by 150.
            entry.putInt("Slot", i);
            tag.add(entry);
        }
        return tag;
    }

    public void load(ListTag tag) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag entry = tag.getCompound(i);
            setItem(entry.getInt("Slot"), ItemStack.parseOptional(null, entry));
        }
    }

    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) player.drop(getItem(i), true, false);
            super.setItem(i, ItemStack.EMPTY);
        }
    }
}
