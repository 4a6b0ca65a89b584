// Stand-in for Minecraft's player Inventory: 0-35 main, 36 feet, 37 legs, 38 chest, 39 head, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Collections;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    @Override public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot < items.size()) items.set(slot, stack); }
    @Override public void setChanged() { timesChanged++; }
    @Override public boolean stillValid(Player viewer) { return !player.isRemoved() && viewer.distanceToSqr(player) <= 64.0; }
    @Override public void clearContent() { Collections.fill(items, ItemStack.EMPTY); }

    public ListTag save(ListTag tag) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag entry = (CompoundTag) items.get(i).save(null);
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
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) player.drop(items.get(i), true, false);
            items.set(i, ItemStack.EMPTY);
        }
    }
}
