// Stand-in for Minecraft's registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.*;

public final class Registries {
    /**
     * Typed over Object here; Minecraft's DIMENSION is a ResourceKey<Registry<Level>>.
     */
    public static final ResourceKey<Object> DIMENSION = new ResourceKey<>(ResourceLocation.parse("root"), ResourceLocation.parse("dimension"));
}
