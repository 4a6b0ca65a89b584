package com.jalrobex.standin.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.jalrobex.standin.StandInMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

public final class ClientSkinLoader {
    private static final Map<String, Optional<ResourceLocation>> CACHE = new HashMap<>();
    private ClientSkinLoader() {}

    public static PlayerSkin apply(String skinFile, PlayerSkin original) {
        // Only plain names ending in .png pass, so no slash or other path part can be supplied.
        if (skinFile == null || !skinFile.matches("[A-Za-z0-9_.-]+\\.png")) return original;
        Optional<ResourceLocation> texture = CACHE.computeIfAbsent(skinFile, ClientSkinLoader::load);
        return texture.map(id -> new PlayerSkin(id, skinFile, original.capeTexture(), original.elytraTexture(), PlayerSkin.Model.WIDE, false)).orElse(original);
    }

    private static Optional<ResourceLocation> load(String skinFile) {
        Path path = FMLPaths.CONFIGDIR.get().resolve("persistent_fake_players").resolve("skins").resolve(skinFile).normalize();
        // Only files inside the skins folder may be loaded
        if (!path.startsWith(FMLPaths.CONFIGDIR.get().resolve("persistent_fake_players").resolve("skins").normalize()) || Files.notExists(path)) return Optional.empty();
        try (var input = Files.newInputStream(path)) {
            NativeImage image = NativeImage.read(input);
            int size = image.getWidth();
            // The image must be a square power of two from 64 to 1024. For example, 128 passes
            // since 128 & 127 is 0, while 96 fails because 96 & 95 is 64.
            if (size != image.getHeight() || size < 64 || size > 1024 || (size & (size - 1)) != 0) { image.close(); return Optional.empty(); }
            // The texture id is built from the name's hash in base 36, so the same name always
            // maps to the same id.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(StandInMod.MOD_ID, "dynamic_skin/" + Integer.toUnsignedString(skinFile.hashCode(), 36));
            Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(image));
            return Optional.of(id);
        } catch (IOException | RuntimeException ignored) {
            return Optional.empty();
        }
    }
}
