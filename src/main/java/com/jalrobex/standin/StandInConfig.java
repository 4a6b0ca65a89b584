/*
 * Declares the mod's settings on one shared ModConfigSpec.Builder and builds them into SPEC.
 * Static fields initialise in source order, so SPEC must stay after every define, or build() would
 * run before those values exist. Range and element validators reject out-of-range settings, and
 * isValidName is also available to other code for name checks.
 */
package com.jalrobex.standin;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class StandInConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The covered area is (2 × radius + 1) squared chunks: radius 2 gives 5 × 5 = 25, and the
     * maximum of 16 gives 33 × 33 = 1089.
     */
    public static final ModConfigSpec.IntValue CHUNK_RADIUS = BUILDER
            .comment("Radius in chunks around every stand-in. 2 means a 5x5 area (25 chunks).",
                    "The safety maximum is 16 because larger values can severely affect performance.")
            .defineInRange("chunkRadius", 2, 0, 16);

    public static final ModConfigSpec.IntValue PERMISSION_LEVEL = BUILDER
            .comment("Permission level required for commands and right-click inventory access. 0-4.")
            .defineInRange("permissionLevel", 2, 0, 4);

    public static final ModConfigSpec.BooleanValue SHOW_IN_TAB_LIST = BUILDER
            .comment("Show stand-ins in the player list. This is mainly visible when a world is opened to LAN or used on a server.")
            .define("showInTabList", true);

    /**
     * Each list element must pass validNameValue. The supplier provides "NewStandIn" as the
     * default for a newly added element.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RANDOM_NAMES = BUILDER
            .comment("Original, non-celebrity names used by /fakeplayer spawn when no name is supplied.",
                    "Names must contain only A-Z, a-z, 0-9 or underscore and be 3-16 characters long.")
            .defineList("randomNames", List.of(
                    "AshenVale", "CopperFox", "NovaQuill", "MossByte", "RuneWarden", "Skyforge",
                    "EmberCircuit", "LumaDrift", "QuartzEcho", "VoidSprout", "PixelNomad", "CinderBloom"),
                    () -> "NewStandIn", StandInConfig::validNameValue);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private StandInConfig() {
    }

    /**
     * Null is rejected before matching. matches requires the whole string to fit, so "ab" (2
     * characters) fails, "Ash_1" passes, and any 17-character name fails.
     */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[A-Za-z0-9_]{3,16}");
    }

    /**
     * Config list elements arrive as Object, so a non-String entry is rejected rather than causing
     * a cast failure.
     */
    private static boolean validNameValue(Object value) {
        return value instanceof String string && isValidName(string);
    }
}
