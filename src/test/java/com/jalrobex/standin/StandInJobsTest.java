/*
 * Plays each job as a user would, feeding Launcher text lines and checking the printed output by
 * substring. Each test starts on an empty temporary folder, and calling Launcher.start again on it
 * plays a restart that reads back the config and world files earlier steps left. Commands run as
 * Dev, whom the launcher logs in at level 4, until a login line makes another player current.
 */
package com.jalrobex.standin;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import launcher.Launcher;
import net.minecraft.nbt.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job run from the launcher, as a user runs it. */
class StandInJobsTest {
    @TempDir Path dir;

    /**
     * Runs the lines in order on one game and joins their output; a line that throws prints an
     * Error: line rather than failing the test.
     */
    static String run(Launcher game, String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.run(line));
        return out.toString();
    }

    /**
     * Only the parent folders are made, so a caller may write the file or make it a folder, as the
     * sub/b.png case does.
     */
    Path config(String file) throws Exception {
        Path path = dir.resolve("config").resolve(file);
        Files.createDirectories(path.getParent());
        return path;
    }

    /**
     * First start must carry the legacy standin files over to the new names: the chunkRadius
     * setting and a plain skin, but not a folder even when it is named like a png, and without
     * overwriting a skin already at the new place.
     */
    @Test void startMigratesLegacyFilesAndInstallsSkins() throws Exception {
        Files.writeString(config("standin-common.toml"), "chunkRadius = 1\n");
        Files.writeString(config("standin/skins/a.png"), "old");
        Files.createDirectories(config("standin/skins/sub/b.png"));
        Path skins = dir.resolve("config/persistent_fake_players/skins");
        Files.writeString(config("persistent_fake_players/skins/void_ranger.png"), "mine");
        Launcher.start(dir);
        assertTrue(Files.readString(config("persistent_fake_players-common.toml")).contains("chunkRadius = 1"));
        assertEquals("old", Files.readString(skins.resolve("a.png")));
        assertFalse(Files.exists(skins.resolve("sub")));
        assertEquals("mine", Files.readString(skins.resolve("void_ranger.png")));
        assertNotNull(ImageIO.read(skins.resolve("ember_scout.png").toFile()));
        // On the second start an edited file and a newer legacy a.png are both left as they are,
        // so nothing that already exists is overwritten.
        Files.writeString(skins.resolve("README.txt"), "edited");
        Files.writeString(config("standin/skins/a.png"), "new");
        Launcher.start(dir);
        assertEquals("edited", Files.readString(skins.resolve("README.txt")));
        assertEquals("old", Files.readString(skins.resolve("a.png")));
    }

    @Test void configIsWrittenWithDefaultsAndRead() throws Exception {
        Launcher game = Launcher.start(dir);
        String written = Files.readString(config("persistent_fake_players-common.toml"));
        assertTrue(written.contains("#Radius in chunks") && written.contains("chunkRadius = 2"), written);
        // Radius 2 pins a 5 by 5 square around Bob: 25 chunks.
        assertTrue(run(game, "/fakeplayer spawn Bob", "world").contains("overworld: 25"));
        Files.writeString(config("persistent_fake_players-common.toml"),
                "chunkRadius = 1\npermissionLevel = 0\nshowInTabList = false\nrandomNames = [\"Ab\", \"Zed_1\"]\n");
        game = Launcher.start(dir);
        String out = run(game, "/fakeplayer remove Bob", "/fakeplayer spawn", "/fakeplayer spawn", "world", "login Guest 0", "/fakeplayer list", "players");
        // Ab fails the 3-16 name rule, so the first unnamed spawn takes Zed_1 and the second, with
        // Zed_1 taken, falls back to StandIn1.
        assertTrue(out.contains("Spawned persistent fake player Zed_1.") && out.contains("Spawned persistent fake player StandIn1."), out);
        assertTrue(out.contains("overworld: 9"), out);
        // Guest, at level 0, can list only because permissionLevel is now 0; the spawn test shows
        // Guest refused under the default.
        assertTrue(out.contains("[Guest] Fake players (2): StandIn1, Zed_1"), out);
        assertTrue(out.contains("Zed_1 unlisted") && out.contains("Guest listed"), out);
    }

    @Test void spawnListRemoveAndSuggest() throws Exception {
        Launcher game = Launcher.start(dir);
        String out = run(game, "/fakeplayer list", "move 0.5 64 0.5 90 10", "/fakeplayer spawn Bob", "/fakeplayer spawn Ab", "/fakeplayer spawn bob",
                "/fakeplayer spawn Dev", "move 20.5 64 0.5 0 0", "/fakeplayer spawn amy", "/fakeplayer list", "world", "suggest /fakeplayer remove ", "suggest /fakeplayer remove B");
        assertTrue(out.contains("No persistent fake players are active."));
        assertTrue(out.contains("[Dev] Names must be 3-16 characters"), out);
        assertTrue(out.contains("A player named bob already exists.") && out.contains("A player named Dev already exists."), out);
        assertTrue(out.contains("Fake players (2): amy, Bob"), out);
        assertTrue(out.contains("StandInPlayer Bob at 0.50 64.00 0.50 rot 90.0 10.0 in minecraft:overworld"), out);
        assertTrue(out.contains("[amy, Bob]\n[Bob]"), out);
        out = run(game, "/fakeplayer inventory Bob", "slot 0 minecraft:diamond 5", "slot 45 minecraft:apple 3", "login Alex 2", "players",
                "/fakeplayer remove Nobody", "move 20.5 64 -9 0 0", "/fakeplayer remove", "move 20.5 64 -3 0 0", "/fakeplayer remove", "world", "players");
        assertTrue(out.contains("Bob listed"), out);
        assertTrue(out.contains("No fake player named Nobody exists.") && out.contains("Look directly at a fake player within 8 blocks."), out);
        assertTrue(out.contains("[Alex] Removed amy and dropped its inventory.") && !out.contains("Removed Bob"), out);
        out = run(game, "/fakeplayer remove Bob", "world", "players");
        assertTrue(out.contains("Item 5 minecraft:diamond") && out.contains("Item 3 minecraft:apple") && out.contains("overworld: 0"), out);
        assertFalse(out.contains("Bob listed"), out);
        assertTrue(run(game, "console /fakeplayer remove").contains("[Server] A player is required"));
        assertTrue(run(game, "login Guest 0", "/fakeplayer list").contains("[Guest] Unknown or incomplete command"));
    }

    @Test void teleportAndGotoAcrossLevels() throws Exception {
        Launcher game = Launcher.start(dir);
        String out = run(game, "/fakeplayer spawn Bob", "move 100 70 100 45 0", "/fakeplayer teleport Bob", "world");
        // Bob takes Dev's spot and rotation; 25 rather than 50 shows the old square around chunk
        // 0,0 was released when the one around chunk 6,6 was taken.
        assertTrue(out.contains("StandInPlayer Bob at 100.00 70.00 100.00 rot 45.0") && out.contains("overworld: 25"), out);
        out = run(game, "move -50 70 30 0 0 minecraft:the_nether", "/fakeplayer teleport Bob", "world");
        assertTrue(out.contains("StandInPlayer Bob at -50.00 70.00 30.00 rot 0.0 0.0 in minecraft:the_nether"), out);
        assertTrue(out.contains("overworld: 0") && out.contains("the_nether: 25"), out);
        out = run(game, "move 0 64 0 0 0 minecraft:overworld", "/fakeplayer goto Bob", "world");
        assertTrue(out.contains("ServerPlayer Dev at -50.00 70.00 30.00 rot 0.0 0.0 in minecraft:the_nether"), out);
    }

    @Test void storageAndEquipmentAreSyncedAndSaved() throws Exception {
        Launcher game = Launcher.start(dir);
        String out = run(game, "/fakeplayer spawn Bob", "login Alex 2", "use Bob", "menu", "slot 0 minecraft:diamond 5", "slot 45 minecraft:apple 3", "tick");
        assertTrue(out.contains("[Alex] Equipment: sneak + right-click") && out.contains("Menu: Bob's inventory"), out);
        // Storage menu slot 0 holds the main hand, which Dev's client sees as MAINHAND after the
        // tick.
        assertTrue(out.contains("[Dev client] equipment of entity") && out.contains(": [MAINHAND=5 minecraft:diamond]"), out);
        out = run(game, "sneak on", "use Bob", "menu", "slot 0 minecraft:iron_helmet 1", "tick", "tick");
        assertTrue(out.contains("icon 0: minecraft:item/empty_armor_slot_helmet") && out.contains("icon 4: minecraft:item/empty_armor_slot_shield"), out);
        // Exactly two equipment updates arrive over two ticks, one per client, so unchanged
        // equipment is not sent again.
        assertTrue(out.contains(": [HEAD=1 minecraft:iron_helmet]\n[Alex client]") && out.split("equipment of").length == 3, out);
        // Alex at x 9 is 8.5 blocks from Bob, past the 8-block limit, so the menu is closed after
        // the tick.
        assertTrue(run(game, "move 9 64 0.5 0 0", "tick", "menu").contains("No menu open"));
        run(game, "tick 100");
        game = Launcher.start(dir);
        out = run(game, "/fakeplayer inventory Bob", "menu", "/fakeplayer equipment Bob", "menu", "console /fakeplayer equipment Nobody", "login Guest 0", "use Bob", "menu");
        // The helmet put in equipment slot 0 lands in inventory slot 39, the head slot
        // StandInEquipmentMenu maps it to.
        assertTrue(out.contains("slot 0: 5 minecraft:diamond\n  slot 39: 1 minecraft:iron_helmet\n  slot 45: 3 minecraft:apple"), out);
        assertTrue(out.contains("Menu: Head Chest Legs Feet Offhand\n  slot 0: 1 minecraft:iron_helmet"), out);
        assertTrue(out.contains("[Server] No fake player with that name exists."), out);
        assertTrue(out.contains("[Guest] You do not have permission to open this inventory.\nInteraction: FAIL\nNo menu open"), out);
    }

    @Test void restartRestoresStandInsAndTheirChunks() throws Exception {
        Launcher game = Launcher.start(dir);
        run(game, "move 40 80 -40 30 20 minecraft:the_nether", "/fakeplayer spawn Bob", "stop");
        Files.writeString(config("persistent_fake_players-common.toml"), "chunkRadius = 1\n");
        String out = run(Launcher.start(dir), "move 0 64 0 0 0 minecraft:the_nether", "world", "players");
        assertTrue(out.contains("StandInPlayer Bob at 40.00 80.00 -40.00 rot 30.0 20.0 in minecraft:the_nether"), out);
        assertTrue(out.contains("the_nether: 9"), out);
        assertTrue(out.contains("Bob listed skin standin:dynamic_skin/"), out);
        Path data = dir.resolve("world/data/standin_fakeplayers.dat");
        CompoundTag root = NbtIo.readCompressed(data, NbtAccounter.unlimitedHeap());
        // This server has only the overworld and the nether, so an entry in the_end must be
        // skipped on load.
        root.getList("Players", Tag.TAG_COMPOUND).getCompound(0).putString("Dimension", "minecraft:the_end");
        NbtIo.writeCompressed(root, data);
        assertTrue(run(Launcher.start(dir), "/fakeplayer list").contains("No persistent fake players are active."));
        // A file cut to 40 bytes must survive unchanged as .bak once the next save writes a fresh
        // one.
        byte[] damaged = java.util.Arrays.copyOf(Files.readAllBytes(data), 40);
        Files.write(data, damaged);
        run(Launcher.start(dir), "/fakeplayer spawn Cat", "stop");
        assertArrayEquals(damaged, Files.readAllBytes(dir.resolve("world/data/standin_fakeplayers.dat.bak")));
    }

    @Test void standInsAreNotTickedTargetedOrShared() throws Exception {
        String out = run(Launcher.start(dir), "/fakeplayer spawn Bob", "tick 20", "world", "mob Bob", "mob Dev", "ftb");
        assertTrue(out.contains("Bob at 0.50 64.00 0.50 rot 0.0 0.0 in minecraft:overworld tickCount 0") && out.contains("Dev at 0.50 64.00 0.50 rot 0.0 0.0 in minecraft:overworld tickCount 20"), out);
        // A zombie refuses Bob as a target, and the FTB Chunks sync leaves Bob out although the
        // list passed to it holds every level player.
        assertTrue(out.contains("Zombie target: none\nZombie target: Dev\nFTB Chunks shares: [Dev]"), out);
    }

    @Test void clientsDrawOnlySquarePowerOfTwoSkins() throws Exception {
        Launcher game = Launcher.start(dir);
        Path skins = dir.resolve("config/persistent_fake_players/skins");
        String[] names = {"Sq128", "Sq96", "Wide"};
        int[][] sizes = {{128, 128}, {96, 96}, {128, 64}};
        String out = "";
        for (int i = 0; i < names.length; i++) {
            try (var files = Files.list(skins)) { for (Path file : files.toList()) Files.delete(file); }
            ImageIO.write(new BufferedImage(sizes[i][0], sizes[i][1], BufferedImage.TYPE_INT_ARGB), "png", skins.resolve("jobs_" + names[i] + ".png").toFile());
            out = run(game, "/fakeplayer spawn " + names[i], "players");
        }
        // 128x128 is used; 96x96 is square but not a power of two and falls back to a vanilla
        // default, as does 128x64, which is not square.
        assertTrue(out.contains("Sq128 listed skin standin:dynamic_skin/") && out.contains("Sq96 listed skin minecraft:textures/entity/player/wide/"), out);
        assertTrue(out.contains("Wide listed skin minecraft:"), out);
    }
}
