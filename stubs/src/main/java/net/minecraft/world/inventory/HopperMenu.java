// Stand-in for Minecraft's HopperMenu (container slots only).
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;

public class HopperMenu extends AbstractContainerMenu {
    private final Container hopper;

    public HopperMenu(int containerId, Inventory inventory) { this(containerId, inventory, new SimpleContainer(5)); }
    public HopperMenu(int containerId, Inventory inventory, Container hopper) {
        super(containerId);
        this.hopper = hopper;
        // Unlike vanilla, no container size check or startOpen call is made.
        for (int i = 0; i < 5; i++) addSlot(new Slot(hopper, i, 44 + i * 18, 20));
    }

    @Override public boolean stillValid(Player player) { return hopper.stillValid(player); }
}
