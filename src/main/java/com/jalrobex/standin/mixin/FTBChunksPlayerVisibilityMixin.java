package com.jalrobex.standin.mixin;

import com.jalrobex.standin.StandInPlayer;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbchunks.net.PlayerVisibilityPacket", remap = false)
public abstract class FTBChunksPlayerVisibilityMixin {
    @ModifyVariable(method = "syncToPlayers(Ljava/util/List;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static List<ServerPlayer> standin$excludeFromLocationSync(List<ServerPlayer> players) {
        return players == null ? null : players.stream().filter(player -> !(player instanceof StandInPlayer)).toList();
    }
}
