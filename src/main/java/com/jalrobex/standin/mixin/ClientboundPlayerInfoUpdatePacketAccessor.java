/*
 * Exposes a setter for the info-update packet's entries field; @Mutable lifts its final modifier
 * so the whole entry list can be replaced after construction.
 */
package com.jalrobex.standin.mixin;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientboundPlayerInfoUpdatePacket.class)
public interface ClientboundPlayerInfoUpdatePacketAccessor {
    @Mutable
    @Accessor("entries")
    void standin$setEntries(List<ClientboundPlayerInfoUpdatePacket.Entry> entries);
}
