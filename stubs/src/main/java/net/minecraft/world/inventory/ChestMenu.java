// Stand-in for Minecraft's ChestMenu (container slots only).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        super(containerId);
        this.container = container;
        // Unlike vanilla, container size is not checked and startOpen is not called.
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
    }

    public static ChestMenu sixRows(int containerId, Inventory inventory, Container container) { return new ChestMenu(containerId, inventory, container, 6); }
    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
}
