/*
 * Wraps an existing menu slot, keeping its container, index and position, but shows a chosen
 * block-atlas icon while the slot is empty.
 */
package com.jalrobex.standin.client;

import com.mojang.datafixers.util.Pair;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

public final class EquipmentIconSlot extends Slot {
    private final ResourceLocation icon;

    public EquipmentIconSlot(Slot original, ResourceLocation icon) {
        super(original.container, original.getContainerSlot(), original.x, original.y);
        // The menu-wide index is copied too, since the super constructor does not take it.
        this.index = original.index;
        this.icon = icon;
    }

    @Override
    public Pair<ResourceLocation, ResourceLocation> getNoItemIcon() {
        return Pair.of(InventoryMenu.BLOCK_ATLAS, icon);
    }
}
