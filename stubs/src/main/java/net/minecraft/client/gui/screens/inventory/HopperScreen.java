// Stand-in for Minecraft's hopper screen; the stand-in draws nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.HopperMenu;

public class HopperScreen {
    private final HopperMenu menu;
    private final Component title;

    public HopperScreen(HopperMenu menu, Inventory inventory, Component title) { this.menu = menu; this.title = title; }
}
