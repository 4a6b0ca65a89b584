package com.jalrobex.standin;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = StandInMod.MOD_ID)
public final class StandInEvents {
    private StandInEvents() {
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        StandInCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void serverStarted(ServerStartedEvent event) {
        StandInManager.start(event.getServer());
    }

    @SubscribeEvent
    public static void serverStopping(ServerStoppingEvent event) {
        StandInManager.stop();
    }

    @SubscribeEvent
    public static void serverTick(ServerTickEvent.Post event) {
        StandInManager.tick(event.getServer());
    }

    /**
     * HIGHEST priority makes this run before normal-priority listeners, so cancelling skips the
     * regular per-entity tick for every StandInPlayer.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void skipStandInEntityTick(EntityTickEvent.Pre event) {
        if (event.getEntity() instanceof StandInPlayer) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void preventMobTargeting(LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() instanceof StandInPlayer) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void openInventory(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer viewer)
                || !(event.getTarget() instanceof StandInPlayer fake)) {
            return;
        }
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (StandInManager.hasAccess(viewer)) {
            if (viewer.isShiftKeyDown()) {
                fake.openEquipment(viewer);
            } else {
                fake.openStorage(viewer);
            }
            event.setCancellationResult(InteractionResult.SUCCESS);
        } else {
            viewer.displayClientMessage(Component.literal("You do not have permission to open this inventory."), true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && !(player instanceof StandInPlayer)) {
            StandInManager.sendExistingPlayerInfo(player);
        }
    }
}
