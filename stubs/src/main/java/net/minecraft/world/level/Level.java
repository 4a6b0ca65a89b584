// Stand-in for Minecraft's Level: a dimension and the entities in it.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether"));
    protected final List<Entity> entities = new ArrayList<>();

    public abstract ResourceKey<Level> dimension();
    /**
     * Always false here, so every Level acts as server side; vanilla returns the level's own flag,
     * true on the client.
     */
    public boolean isClientSide() { return false; }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(entity -> entity != except && entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }
}
