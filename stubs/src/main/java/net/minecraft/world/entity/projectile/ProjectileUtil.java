// Stand-in for Minecraft's ProjectileUtil: the nearest matching entity whose box the segment crosses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

public final class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        EntityHitResult result = null;
        double best = maxDistanceSqr;
        for (Entity entity : shooter.level().getEntities(shooter, box, filter)) {
            // Unlike vanilla, boxes are not inflated by pick radius and there is no shared-vehicle
            // check.
            Optional<Vec3> hit = entity.getBoundingBox().clip(start, end);
            if (hit.isPresent() && start.distanceToSqr(hit.get()) < best) {
                best = start.distanceToSqr(hit.get());
                result = new EntityHitResult(entity);
            }
        }
        return result;
    }
}
