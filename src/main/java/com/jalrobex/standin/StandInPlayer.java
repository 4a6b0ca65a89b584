package com.jalrobex.standin;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class StandInPlayer extends FakePlayer {
    private final StandInStorage storage;
    private final String skinFile;

    public StandInPlayer(ServerLevel level, GameProfile profile, String skinFile) {
        super(level, profile);
        // A null skin file is stored as empty text, so skinFile() never returns null.
        this.skinFile = skinFile == null ? "" : skinFile;
        this.storage = new StandInStorage(this);
        setInvulnerable(true);
        setCustomName(Component.literal(profile.getName()));
        setCustomNameVisible(true);
        setNoGravity(true);
        // Setting all seven low bits turns on every skin part (hat, jacket, sleeves, trouser legs,
        // cape) for viewers.
        getEntityData().set(DATA_PLAYER_MODE_CUSTOMISATION, (byte) 0b1111111);
    }

    public String skinFile() { return skinFile; }
    public StandInStorage storage() { return storage; }

    public void openStorage(ServerPlayer viewer) {
        viewer.displayClientMessage(Component.literal(
                "Equipment: sneak + right-click, or /fakeplayer equipment " + getGameProfile().getName()), true);
        viewer.openMenu(new SimpleMenuProvider((id, inv, ignored) ->
                ChestMenu.sixRows(id, inv, storage), Component.literal(getGameProfile().getName() + "'s inventory")));
    }

    public void openEquipment(ServerPlayer viewer) {
        viewer.openMenu(new SimpleMenuProvider((id, inv, ignored) -> new StandInEquipmentMenu(id, inv, this),
                Component.translatableWithFallback("container.standin.equipment", "Head Chest Legs Feet Offhand")));
    }

    /**
     * Copies of the stacks last broadcast for each slot; copies are kept so that edits to a live
     * stack still count as a change.
     */
    private final Map<EquipmentSlot, ItemStack> sentEquipment = new EnumMap<>(EquipmentSlot.class);

    public void syncEquipment() {
        List<Pair<EquipmentSlot, ItemStack>> changed = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot == EquipmentSlot.BODY) continue;
            ItemStack current = getItemBySlot(slot);
            ItemStack previous = sentEquipment.getOrDefault(slot, ItemStack.EMPTY);
            // Example: a helmet placed in HEAD is compared against EMPTY, so it is recorded and
            // sent; on the next call it matches and nothing is sent.
            if (!ItemStack.matches(current, previous)) {
                sentEquipment.put(slot, current.copy());
                changed.add(Pair.of(slot, current.copy()));
            }
        }
        if (!changed.isEmpty()) {
            serverLevel().getChunkSource().broadcast(this, new ClientboundSetEquipmentPacket(getId(), changed));
            StandInManager.markDirty();
        }
    }

    @Override public boolean shouldBeSaved() { return false; }
}
