// Stand-in for Minecraft's Mob: a target that NeoForge's LivingChangeTargetEvent may veto.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(Level level) { super(level); }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) {
        // Targets replaced by listeners are ignored; only cancellation counts here.
        if (!NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target)).isCanceled()) this.target = target;
    }
}
