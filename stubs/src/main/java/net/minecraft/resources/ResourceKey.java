// Stand-in for Minecraft's ResourceKey: a registry name and a location in it.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<?> registry, ResourceLocation location) { return new ResourceKey<>(registry.location(), location); }
}
