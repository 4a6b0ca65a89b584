package com.jalrobex.standin.mixin;

import com.jalrobex.standin.client.EquipmentIconSlot;

import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.InventoryMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HopperScreen.class)
public class EquipmentScreenMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void standin$equipmentIcons(HopperMenu menu, Inventory inventory, Component title, CallbackInfo callback) {
        if (!(title.getContents() instanceof TranslatableContents contents) || !contents.getKey().equals("container.standin.equipment")) return;
        // The order matches the title text: head, chest, legs, feet, offhand, with one icon for
        // each of the hopper menu's first five slots.
        ResourceLocation[] icons = {
                InventoryMenu.EMPTY_ARMOR_SLOT_HELMET,
                InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE,
                InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS,
                InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS,
                InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD
        };
        for (int index = 0; index < icons.length; index++) {
            // Each slot is replaced by a wrapper with the same container, index and position, so
            // item handling stays as before and only the empty icon changes.
            menu.slots.set(index, new EquipmentIconSlot(menu.slots.get(index), icons[index]));
        }
    }
}
