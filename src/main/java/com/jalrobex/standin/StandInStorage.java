package com.jalrobex.standin;

import java.util.Collections;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class StandInStorage implements Container {
    /**
     * 54 is the six-row chest size; the first 41 slots cover the player inventory, which leaves 13
     * for the extra list.
     */
    private static final int GUI_SIZE = 54, PLAYER_INVENTORY_SIZE = 41;
    private final StandInPlayer owner;
    private final NonNullList<ItemStack> extra = NonNullList.withSize(13, ItemStack.EMPTY);

    StandInStorage(StandInPlayer owner) { this.owner = owner; }

    @Override public int getContainerSize() { return GUI_SIZE; }
    @Override public boolean isEmpty() {
        for (int i = 0; i < GUI_SIZE; i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }
    @Override public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= GUI_SIZE) return ItemStack.EMPTY;
        // Example: slot 12 is inventory slot 12, while slot 45 is extra index 4 (45 − 41).
        return slot < PLAYER_INVENTORY_SIZE ? owner.getInventory().getItem(slot) : extra.get(slot - PLAYER_INVENTORY_SIZE);
    }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = slot < PLAYER_INVENTORY_SIZE
                ? owner.getInventory().removeItem(slot, amount)
                : ContainerHelper.removeItem(extra, slot - PLAYER_INVENTORY_SIZE, amount);
        if (!stack.isEmpty()) setChanged();
        return stack;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        if (slot < 0 || slot >= GUI_SIZE) return ItemStack.EMPTY;
        ItemStack stack = slot < PLAYER_INVENTORY_SIZE
                ? owner.getInventory().removeItemNoUpdate(slot)
                : ContainerHelper.takeItem(extra, slot - PLAYER_INVENTORY_SIZE);
        if (!stack.isEmpty()) setChanged();
        return stack;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= GUI_SIZE) return;
        if (slot < PLAYER_INVENTORY_SIZE) owner.getInventory().setItem(slot, stack);
        else extra.set(slot - PLAYER_INVENTORY_SIZE, stack);
        setChanged();
    }
    /**
     * Both the live inventory and the manager are told, so any edit made through this view is
     * picked up for saving.
     */
    @Override public void setChanged() { owner.getInventory().setChanged(); StandInManager.markDirty(); }
    @Override public boolean stillValid(Player player) {
        return !owner.isRemoved() && player.level() == owner.level() && player.distanceToSqr(owner) <= 64.0
                && player instanceof ServerPlayer sp && StandInManager.hasAccess(sp);
    }
    @Override public void clearContent() { owner.getInventory().clearContent(); Collections.fill(extra, ItemStack.EMPTY); setChanged(); }

    public ListTag saveExtra(HolderLookup.Provider registries) {
        ListTag tag = new ListTag();
        for (int i = 0; i < extra.size(); i++) {
            ItemStack stack = extra.get(i);
            if (stack.isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            // Only non-empty stacks are written, each tagged with its index in the extra list
            // rather than its GUI slot number.
            entry.putInt("Slot", i);
            entry.put("Item", stack.save(registries));
            tag.add(entry);
        }
        return tag;
    }

    public void loadExtra(ListTag tag, HolderLookup.Provider registries) {
        // Clears every extra slot first, so slots absent from the tag end up empty instead of
        // keeping old items.
        for (int i = 0; i < extra.size(); i++) extra.set(i, ItemStack.EMPTY);
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag entry = tag.getCompound(i);
            int slot = entry.getInt("Slot");
            // Entries whose Slot lies outside 0–12 are skipped.
            if (slot >= 0 && slot < extra.size()) extra.set(slot, ItemStack.parseOptional(registries, entry.getCompound("Item")));
        }
    }

    public void dropAll() {
        owner.getInventory().dropAll();
        for (int i = 0; i < extra.size(); i++) {
            ItemStack stack = extra.get(i);
            if (!stack.isEmpty()) owner.drop(stack, true, false);
            extra.set(i, ItemStack.EMPTY);
        }
        setChanged();
    }
}
