/*
 * Hooks the client player's skin lookup so that profiles carrying a standin_skin property get the
 * locally loaded skin, with the normal skin kept as the fallback.
 */
package com.jalrobex.standin.mixin;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.jalrobex.standin.client.ClientSkinLoader;

import java.util.Collection;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {
    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void standin$useLocalSkin(CallbackInfoReturnable<PlayerSkin> callback) {
        GameProfile profile = ((AbstractClientPlayer) (Object) this).getGameProfile();
        Collection<Property> properties = profile.getProperties().get("standin_skin");
        if (properties == null || properties.isEmpty()) return;
        // Only the first property value is used; ClientSkinLoader.apply returns the original skin
        // when that name is rejected or fails to load.
        String skinFile = properties.iterator().next().value();
        callback.setReturnValue(ClientSkinLoader.apply(skinFile, callback.getReturnValue()));
    }
}
