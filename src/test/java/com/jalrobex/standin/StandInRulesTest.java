/*
 * Calls the mod's helpers directly rather than through typed lines, each test pinning one rule
 * with its boundary cases. Only the storage test starts a Launcher, for its players and levels.
 */
package com.jalrobex.standin;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrobex.standin.client.ClientSkinLoader;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.UUID;
import launcher.Launcher;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on. */
class StandInRulesTest {
    @TempDir Path dir;

    /**
     * 3 to 16 letters, digits or underscores; null is rejected rather than thrown on.
     */
    @Test void namesAreThreeToSixteenWordCharacters() {
        assertFalse(StandInConfig.isValidName("Ab"));
        assertFalse(StandInConfig.isValidName("A".repeat(17)));
        assertFalse(StandInConfig.isValidName("Bad-Name"));
        assertFalse(StandInConfig.isValidName(null));
        assertTrue(StandInConfig.isValidName("Steve_1"));
    }

    /**
     * A name with a folder part or not ending in .png leaves the given skin untouched: the same
     * object comes back.
     */
    @Test void skinNamesWithPathsKeepTheDefaultSkin() {
        PlayerSkin original = new PlayerSkin(ResourceLocation.parse("default"), null, null, null, PlayerSkin.Model.SLIM, true);
        assertSame(original, ClientSkinLoader.apply("../escape.png", original));
        assertSame(original, ClientSkinLoader.apply("skins/a.png", original));
        assertSame(original, ClientSkinLoader.apply("a.jpg", original));
    }

    /**
     * The plain title leaves slots without icons; the equipment key, even with a fallback text,
     * gives slot 4 the shield.
     */
    @Test void onlyTheEquipmentTitleGetsArmourIcons() {
        HopperMenu menu = new HopperMenu(1, null);
        new HopperScreen(menu, null, Component.literal("Hopper"));
        assertNull(menu.slots.get(0).getNoItemIcon());
        new HopperScreen(menu, null, Component.translatableWithFallback("container.standin.equipment", "Equipment"));
        assertEquals(InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD, menu.slots.get(4).getNoItemIcon().second());
    }

    @Test void storageMapsFiftyFourSlotsAndChecksItsViewer() throws Exception {
        Launcher game = Launcher.start(dir);
        game.run("login Guest 0");
        StandInPlayer fake = new StandInPlayer(game.server().getLevel(Level.OVERWORLD), new GameProfile(UUID.randomUUID(), "Tess"), null);
        StandInStorage storage = fake.storage();
        ItemStack diamond = new ItemStack(ResourceLocation.parse("diamond"), 2), apple = new ItemStack(ResourceLocation.parse("apple"), 3);
        // Slot 40 is the very stack in the player's inventory, so the storage is a view over it.
        storage.setItem(40, diamond);
        storage.setItem(53, apple);
        // Slot 54 is past the last slot, 53: writes there are dropped and reads give empty, as for
        // -1.
        storage.setItem(54, diamond);
        assertSame(diamond, fake.getInventory().getItem(40));
        assertTrue(storage.getItem(54).isEmpty() && storage.getItem(-1).isEmpty());
        ListTag saved = storage.saveExtra(null);
        CompoundTag outOfRange = new CompoundTag();
        outOfRange.putInt("Slot", 13);
        outOfRange.put("Item", diamond.save(null));
        saved.add(outOfRange);
        // Filled after saving, so the load must clear slots that the saved list lacks.
        storage.setItem(41, diamond);
        storage.loadExtra(saved, null);
        assertEquals("3 minecraft:apple", storage.getItem(53).toString());
        assertTrue(storage.getItem(41).isEmpty() && storage.removeItem(54, 1).isEmpty());

        ServerPlayer dev = game.server().getPlayerList().getPlayerByName("Dev");
        fake.absMoveTo(0.5, 64, 8.5, 0, 0);
        assertTrue(storage.stillValid(dev));
        // Guest at level 0 fails at the same distance.
        assertFalse(storage.stillValid(game.server().getPlayerList().getPlayerByName("Guest")));
        fake.absMoveTo(0.5, 64, 8.6, 0, 0);
        assertFalse(storage.stillValid(dev));
        fake.absMoveTo(0.5, 64, 0.5, 0, 0);
        // The same coordinates in another level are never valid.
        fake.setServerLevel(game.server().getLevel(Level.NETHER));
        assertFalse(storage.stillValid(dev));
    }
}
