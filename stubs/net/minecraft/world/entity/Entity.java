// Stand-in for Minecraft's Entity: a thing in a level with a UUID, position, look, name and synced data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

    private final SynchedEntityData entityData = new SynchedEntityData();
    private final RandomSource random = RandomSource.create();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean shiftKeyDown;
    private Component customName;

    public Entity(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** Marks the entity removed; its level drops it. */
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    /**
     * Always 0 in this stub, so the eye position is the feet unless a subclass overrides it, while
     * Minecraft takes it from the entity's dimensions and pose.
     */
    public float getEyeHeight() {
        return 0.0F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    /** Unit vector of the look: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** The custom name, else the type name. */
    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    /**
     * Uses the Java class's simple name here, while Minecraft gives the entity type's translatable
     * description.
     */
    public Component getTypeName() {
        return Component.literal(getClass().getSimpleName());
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public RandomSource getRandom() {
        return random;
    }
}
