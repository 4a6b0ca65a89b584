/*
 * Mod entry point. On construction it copies settings and skins from older config locations,
 * registers the common config, registers the chunk ticket controller the manager uses, and
 * prepares the skin folder with a README and bundled default skins. A bundled skin overwrites an
 * existing file only when that file's SHA-256 digest matches one of the known earlier bundled
 * versions, so a skin the user replaced is left alone. Each file step reports an IOException to
 * standard error instead of failing mod construction.
 */
package com.jalrobex.standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;

@Mod(StandInMod.MOD_ID)
public final class StandInMod {
    public static final String MOD_ID = "standin";
    /**
     * SHA-256 digests in hex, each split over two literals, keyed by bundled skin file name. With
     * the two maps below, they are used only to recognise an unmodified earlier bundled file.
     */
    private static final Map<String, String>
            FRONT_ONLY_DEFAULT_SKINS = Map.of(
                    "circuit_keeper.png",
                    "7d65b606d1eeb31fef34f1e5088bd6df"
                            + "5b5e1b4eb9fea327dac932b7136fcb8c",
                    "ember_scout.png",
                    "a81a66f6bbe4b12db0fb99d78df9cfc0"
                            + "1735b8f3eec550ef1bee26018102e744",
                    "moss_rover.png",
                    "c8d9abd511f68deab9a3952139745606"
                            + "bab7902a50afb04f4e402f315c6f0c5a",
                    "void_ranger.png",
                    "7dbf92c8b3ddda45eda26f76df3a5e49"
                            + "b59e29fefebac978eb268d388a20a2e9"
            );
    /**
     * A further set of known digests for the same four files.
     */
    private static final Map<String, String>
            PREVIOUS_DEFAULT_SKINS = Map.of(
                    "circuit_keeper.png",
                    "31303c73f72efe52e2f86d8aa3811ee4"
                            + "0474bc9e114e3d19d474b021c3b40c10",
                    "ember_scout.png",
                    "43158364f9784ef54ee2e1933dfc4425"
                            + "6e69de9be5120f675a2c711e0b195b66",
                    "moss_rover.png",
                    "dd68352aacd807c5db8e74d656feac65"
                            + "46641c94bbea3a72c2e11c3055859698",
                    "void_ranger.png",
                    "6a3c3e29fe5ab089ec96baa4ef268007"
                            + "b4c41070db476e1cbc33064938a56968"
            );
    /**
     * Also acts as the gate in shouldInstallBundledSkin: only file names present here may ever be
     * overwritten.
     */
    private static final Map<String, String>
            LEGACY_DEFAULT_SKINS = Map.of(
                    "circuit_keeper.png",
                    "04b406b55672df659c5bb3e07c5d203a"
                            + "f572ba9d42d07f764416f5c12062514b",
                    "ember_scout.png",
                    "7342696e1fcf1d6416dadf744a7baced"
                            + "e2cc65f85bedc703a1e092dde6b5d3fc",
                    "moss_rover.png",
                    "dee6e6ba11757def1e568666bd4d1f52"
                            + "da2f9a712fa29059c66df5e4b9991cdd",
                    "void_ranger.png",
                    "4499447a23b902b7909e6a394e89c592"
                            + "39f1d113740ba60ba55fe6d0b621e8cd"
            );

    /**
     * Tickets are forced under this controller's ID; it is registered through the mod bus event
     * below.
     */
    public static final TicketController CHUNK_TICKETS = new TicketController(
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "fake_players")
    );

    public StandInMod(IEventBus modBus, ModContainer container) {
        // Migration runs before the config is registered, so the new file name already holds any
        // copied settings.
        migrateLegacyConfig();
        container.registerConfig(ModConfig.Type.COMMON, StandInConfig.SPEC,
                "persistent_fake_players-common.toml");
        modBus.addListener(StandInMod::registerTicketController);
        createSkinDirectory();
    }

    private static void registerTicketController(RegisterTicketControllersEvent event) {
        event.register(CHUNK_TICKETS);
    }

    public static Path skinDirectory() {
        return FMLPaths.CONFIGDIR.get()
                .resolve("persistent_fake_players").resolve("skins");
    }

    /**
     * Copies the old config only when no new one exists, and copies each old skin only when no
     * file of that name exists in the new folder. Old files are left in place and subdirectories
     * are skipped.
     */
    private static void migrateLegacyConfig() {
        Path config = FMLPaths.CONFIGDIR.get();
        Path oldConfig = config.resolve("standin-common.toml");
        Path newConfig = config.resolve(
                "persistent_fake_players-common.toml"
        );
        Path oldSkins = config.resolve(MOD_ID).resolve("skins");
        Path newSkins = skinDirectory();
        try {
            if (Files.exists(oldConfig)
                    && Files.notExists(newConfig)) {
                Files.copy(oldConfig, newConfig);
            }
            if (Files.isDirectory(oldSkins)) {
                Files.createDirectories(newSkins);
                try (DirectoryStream<Path> stream =
                             Files.newDirectoryStream(oldSkins)) {
                    for (Path oldFile : stream) {
                        if (!Files.isRegularFile(oldFile)) {
                            continue;
                        }
                        Path newFile = newSkins.resolve(
                                oldFile.getFileName().toString()
                        );
                        if (Files.notExists(newFile)) {
                            Files.copy(oldFile, newFile);
                        }
                    }
                }
            }
        } catch (IOException exception) {
            System.err.println("[Persistent Fake Players] "
                    + "Could not migrate legacy configuration: "
                    + exception.getMessage());
        }
    }

    private static void createSkinDirectory() {
        // The README is written only once, so later edits to it are kept.
        Path skins = skinDirectory();
        try {
            Files.createDirectories(skins);
            Path instructions = skins.resolve("README.txt");
            if (Files.notExists(instructions)) {
                Files.writeString(instructions,
                        "Place Minecraft Java wide-model skin PNGs here: 64, 128, 256, 512 or 1024 pixels square.\n"
                                + "A skin is selected randomly when a stand-in is created and remains assigned permanently.\n"
                                + "In multiplayer, clients need Persistent Fake Players and matching skin files to display local custom skins.\n",
                        StandardCharsets.UTF_8);
            }
            for (String file : new String[]{
                    "ember_scout.png",
                    "circuit_keeper.png",
                    "void_ranger.png",
                    "moss_rover.png"
            }) {
                Path target = skins.resolve(file);
                // Each bundled skin is read from the mod's classpath resources; a resource that
                // cannot be found is skipped silently.
                if (shouldInstallBundledSkin(target, file)) {
                    try (InputStream source = StandInMod.class
                            .getResourceAsStream(
                                    "/assets/standin/default_skins/" + file
                            )) {
                        if (source != null) {
                            Files.copy(source, target,
                                    StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        } catch (IOException exception) {
            System.err.println("[Persistent Fake Players] "
                    + "Could not create the skin configuration directory: "
                    + exception.getMessage());
        }
    }

    /**
     * Returns true for a missing file. Returns false for a name absent from the legacy map.
     * Otherwise it hashes the file and returns true only on a match with one of the three known
     * digests, so an edited ember_scout.png whose digest matches none is kept.
     */
    private static boolean shouldInstallBundledSkin(
            Path target,
            String fileName
    ) throws IOException {
        if (Files.notExists(target)) {
            return true;
        }
        String legacyHash = LEGACY_DEFAULT_SKINS.get(fileName);
        if (legacyHash == null) {
            return false;
        }
        try {
            String currentHash = HexFormat.of().formatHex(
                    MessageDigest.getInstance("SHA-256")
                            .digest(Files.readAllBytes(target))
            );
            return legacyHash.equals(currentHash)
                    || currentHash.equals(
                    PREVIOUS_DEFAULT_SKINS.get(fileName)
            )
                    || currentHash.equals(
                    FRONT_ONLY_DEFAULT_SKINS.get(fileName)
            );
        } catch (NoSuchAlgorithmException impossible) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            return false;
        }
    }
}
