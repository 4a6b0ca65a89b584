// Stand-in for Minecraft's Entity: id, UUID, level, position, rotation and tick count.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    private final SynchedEntityData entityData = new SynchedEntityData();
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    public int tickCount;
    private double x, y, z;
    private float yRot, xRot;
    private RemovalReason removalReason;
    private Component customName;
    private boolean invulnerable, customNameVisible, noGravity, shiftKeyDown;

    protected Entity(Level level) { this.level = level; }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null; }
    public SynchedEntityData getEntityData() { return entityData; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public ChunkPos chunkPosition() { return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4); }
    /**
     * Eye height is fixed at 1.62 and the box at 0.6 by 1.8 for every entity; vanilla sizes both
     * per type.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + 1.62, z); }
    public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    /**
     * partialTicks is ignored; vanilla interpolates rotation between ticks.
     */
    public Vec3 getViewVector(float partialTicks) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x; this.y = y; this.z = z;
        this.yRot = yRot % 360.0F;
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)) % 360.0F;
    }

    public void tick() { tickCount++; }
    public boolean isRemoved() { return removalReason != null; }
    public void setRemoved(RemovalReason reason) { removalReason = reason; }
    public void revive() { removalReason = null; }
    /**
     * Any removal blocks saving; vanilla still saves entities unloaded to a chunk.
     */
    public boolean shouldBeSaved() { return !isRemoved(); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean sneaking) { shiftKeyDown = sneaking; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public void setInvulnerable(boolean value) { invulnerable = value; }
    public void setNoGravity(boolean value) { noGravity = value; }
}
