// Stand-in for NeoForge's LivingChangeTargetEvent: canceling keeps the old target.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.*;

public class LivingChangeTargetEvent extends Event implements ICancellableEvent {
    private final LivingEntity newTarget;

    /**
     * Ignores entity, unlike NeoForge, whose getEntity returns it.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) { this.newTarget = newTarget; }
    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
}
