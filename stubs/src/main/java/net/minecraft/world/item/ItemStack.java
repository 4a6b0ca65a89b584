// Stand-in for Minecraft's ItemStack: an item id and a count.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final ResourceLocation item;
    private int count;

    public ItemStack(ResourceLocation item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        count -= taken;
        return new ItemStack(item, taken);
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a.isEmpty() ? b.isEmpty() : a.count == b.count && Objects.equals(a.item, b.item); }

    /**
     * registries is ignored and only id and count are written, so item components are lost, unlike
     * vanilla.
     */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item.toString());
        tag.putInt("count", count);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        String id = tag.getString("id");
        return id.isEmpty() ? EMPTY : new ItemStack(ResourceLocation.parse(id), tag.getInt("count"));
    }

    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
