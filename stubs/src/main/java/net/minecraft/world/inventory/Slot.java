// Stand-in for Minecraft's Slot: one container slot at a screen position.
package net.minecraft.world.inventory;

import com.mojang.datafixers.util.Pair;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Has no mayPlace, mayPickup or getMaxStackSize, unlike Minecraft's Slot.
 */
public class Slot {
    public final Container container;
    private final int slot;
    public int index;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; this.x = x; this.y = y; }

    public int getContainerSlot() { return slot; }
    public ItemStack getItem() { return container.getItem(slot); }
    public void set(ItemStack stack) { container.setItem(slot, stack); container.setChanged(); }
    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }
    public Pair<ResourceLocation, ResourceLocation> getNoItemIcon() { return null; }
}
