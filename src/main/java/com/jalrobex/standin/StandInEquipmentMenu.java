package com.jalrobex.standin;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.Slot;

/**
 * A 5-slot hopper menu over the owner's storage. Slots 0-4 show head, chest, legs, feet and offhand
 * (inventory slots 39, 38, 37, 36, 40), the order EquipmentScreenMixin gives its icons. The storage
 * decides validity and marks changes for saving.
 */
public final class StandInEquipmentMenu extends HopperMenu {
    private static final int[] EQUIPMENT_SLOTS = {39, 38, 37, 36, 40};

    public StandInEquipmentMenu(int id, Inventory viewerInventory, StandInPlayer owner) {
        super(id, viewerInventory, owner.storage());
        for (int index = 0; index < EQUIPMENT_SLOTS.length; index++) {
            Slot original = slots.get(index);
            Slot replacement = new Slot(owner.storage(), EQUIPMENT_SLOTS[index], original.x, original.y);
            replacement.index = index;
            slots.set(index, replacement);
        }
    }
}
