// Stand-in for the game's Entity: something in a level with a type, a uuid, a position, tags, a custom
// name, persistent data and NeoForge data attachments.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private CompoundTag persistentData;
    private boolean sprinting;
    private RemovalReason removalReason;
    /** NeoForge data attachments, created from their type's default on first read. */
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    // ----- position -----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Facing, in degrees (0 = south, 90 = west, 180 = north, 270 = east). */
    public float getYRot() {
        return yRot;
    }

    /** The horizontal side this entity faces. */
    public Direction getDirection() {
        int quarter = Math.floorMod((int) Math.floor(getYRot() / 90.0 + 0.5), 4);
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // ----- ticking and removal -----

    public void tick() {
        tickCount++;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public boolean isSprinting() {
        return sprinting;
    }

    // ----- tags, names, data -----

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    /** Whether the name shows above the entity; not kept, as nothing is drawn in the world here. */
    public void setCustomNameVisible(boolean visible) {
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    /** NeoForge's free-form data kept with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Chat sent to this entity; only players show it. */
    public void sendSystemMessage(Component message) {
    }

    public boolean hasPermissions(int level) {
        return false;
    }

    // ----- data attachments -----

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        if (!attachments.containsKey(type)) attachments.put(type, type.createDefault());
        return (T) attachments.get(type);
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }

    /** Copies attachments from {@code old} (only those kept on death unless {@code all}). */
    protected void copyAttachmentsFrom(Entity old, boolean all) {
        old.attachments.forEach((type, value) -> {
            if (all || type.copyOnDeath()) attachments.put(type, value);
        });
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
