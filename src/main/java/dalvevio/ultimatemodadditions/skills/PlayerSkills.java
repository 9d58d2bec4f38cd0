package dalvevio.ultimatemodadditions.skills;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * The mutable, per-player data container for the {@linkplain SkillManager skills system}:
 * the allocated level and accumulated xp of every skill, plus the skill-points bank.
 *
 * <ul>
 *   <li>{@link #points} — skill points that can be spent on skill levels.
 *   <li>{@link #spent} — skill points already spent on skill levels.
 *   <li>{@link #creditedPlayerLevel} — the player's <em>experience level</em> the points bank has
 *       already been credited for, so each vanilla level is only credited once.
 * </ul>
 */
public final class PlayerSkills {

  /**
   * Absent fields decode to empty maps and zeros, so partial or older saves load as a fresh
   * container. The dirty flag is not stored.
   */
  public static final Codec<PlayerSkills> CODEC =
      RecordCodecBuilder.create(
          instance ->
              instance
                  .group(
                      Codec.unboundedMap(ResourceLocation.CODEC, Codec.INT)
                          .optionalFieldOf("levels", Map.of())
                          .forGetter(skills -> skills.levels),
                      Codec.unboundedMap(ResourceLocation.CODEC, Codec.INT)
                          .optionalFieldOf("xp", Map.of())
                          .forGetter(skills -> skills.xp),
                      Codec.INT.optionalFieldOf("points", 0).forGetter(skills -> skills.points),
                      Codec.INT.optionalFieldOf("spent", 0).forGetter(skills -> skills.spent),
                      Codec.INT.optionalFieldOf("credited_level", 0)
                          .forGetter(skills -> skills.creditedPlayerLevel))
                  .apply(instance, PlayerSkills::new));

  /**
   * Map keys are sent as resource locations and ints as var-ints. The decoded HashMaps are copied
   * into insertion-ordered maps by the constructor.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, PlayerSkills> STREAM_CODEC =
      StreamCodec.composite(
          ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.VAR_INT),
          skills -> skills.levels,
          ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.VAR_INT),
          skills -> skills.xp,
          ByteBufCodecs.VAR_INT,
          skills -> skills.points,
          ByteBufCodecs.VAR_INT,
          skills -> skills.spent,
          ByteBufCodecs.VAR_INT,
          skills -> skills.creditedPlayerLevel,
          PlayerSkills::new);

  private final Map<ResourceLocation, Integer> levels;
  private final Map<ResourceLocation, Integer> xp;
  private int points;
  private int spent;
  private int creditedPlayerLevel;

  /** Changed since the last call to {@link #consumeDirty()}. */
  private boolean dirty;

  /** An empty container: no skill levels, no points. */
  public PlayerSkills() {
    this(Map.of(), Map.of(), 0, 0, 0);
  }

  public PlayerSkills(
      Map<ResourceLocation, Integer> levels,
      Map<ResourceLocation, Integer> xp,
      int points,
      int spent,
      int creditedPlayerLevel) {
    // The input maps are copied so that immutable inputs such as Map.of() or decoded maps can
    // still be mutated, and so callers never share state with this instance.
    this.levels = new LinkedHashMap<>(levels);
    this.xp = new LinkedHashMap<>(xp);
    this.points = points;
    this.spent = spent;
    this.creditedPlayerLevel = creditedPlayerLevel;
  }

  // ----- levels ---------------------------------------------------------------------------------

  /** The allocated level of a skill, or 1 if it was never allocated (every skill starts at level 1). */
  public int level(ResourceLocation skill) {
    // Never-allocated skills are not stored, so their level of 1 exists only here.
    return this.levels.getOrDefault(skill, 1);
  }

  /** Sets a skill's level, clamped to at least 1. Does <b>not</b> touch the points bank. */
  public void setLevel(ResourceLocation skill, int level) {
    this.levels.put(skill, Math.max(1, level));
  }

  /**
   * This is the live backing map: writes through it change this container without setting the
   * dirty flag.
   */
  public Map<ResourceLocation, Integer> levels() {
    return this.levels;
  }

  // ----- per-skill accumulated xp ---------------------------------------------------------------

  public int xp(ResourceLocation skill) {
    return this.xp.getOrDefault(skill, 0);
  }

  public void setXp(ResourceLocation skill, int amount) {
    // Negative results store 0. In addXp, a sum past Integer.MAX_VALUE wraps negative and so also
    // stores 0.
    this.xp.put(skill, Math.max(0, amount));
  }

  public void addXp(ResourceLocation skill, int amount) {
    this.setXp(skill, this.xp(skill) + amount);
  }

  /**
   * This is the live backing map, as with levels().
   */
  public Map<ResourceLocation, Integer> xpMap() {
    return this.xp;
  }

  /** Sum of all allocated skill levels. */
  public int totalLevels() {
    // Only stored entries count. With levels {a=3, b=1} this returns 4, while a never-allocated
    // skill adds nothing even though level() reports 1 for it.
    int total = 0;
    for (int level : this.levels.values()) {
      total += level;
    }
    return total;
  }

  // ----- points ---------------------------------------------------------------------------------

  public int points() {
    return this.points;
  }

  /** Credits or debits the bank by {@code amount}, clamped to zero. */
  public void addPoints(int amount) {
    // A negative amount debits the bank. With 3 points, addPoints(-5) leaves 0, not -2.
    this.points = Math.max(0, this.points + amount);
  }

  /** Sets the skill-points bank value directly, clamped to zero. */
  public void setPoints(int amount) {
    this.points = Math.max(0, amount);
  }

  public int spent() {
    return this.spent;
  }

  /** Credits or debits the spent total by {@code amount}, clamped to zero. */
  public void addSpent(int amount) {
    this.spent = Math.max(0, this.spent + amount);
  }

  // ----- player-level crediting -----------------------------------------------------------------

  /** The player's experience level the points bank has already been credited for. */
  public int creditedPlayerLevel() {
    return this.creditedPlayerLevel;
  }

  /** Sets the credited level. The caller credits points separately via {@link #addPoints(int)}. */
  public void setCreditedPlayerLevel(int value) {
    // This value is not clamped, and it is the only crediting state; lowering it lets
    // already-credited levels pay again.
    this.creditedPlayerLevel = value;
  }

  // ----- reset / dirty --------------------------------------------------------------------------

  /** Clears all skill levels, xp, the points bank and the credited level (used when "reset on death" is on). */
  public void reset() {
    // This does not set the dirty flag; the caller must mark or sync afterwards.
    this.levels.clear();
    this.xp.clear();
    this.points = 0;
    this.spent = 0;
    this.creditedPlayerLevel = 0;
  }

  /** Flags this container as changed. */
  public void markDirty() {
    this.dirty = true;
  }

  /** @return whether this container changed since the previous call, and clears the flag. */
  public boolean consumeDirty() {
    boolean was = this.dirty;
    this.dirty = false;
    return was;
  }

  /** A detached snapshot (not sharing the maps). */
  public PlayerSkills copy() {
    // The constructor copies both maps. The snapshot starts with the dirty flag cleared.
    return new PlayerSkills(this.levels, this.xp, this.points, this.spent, this.creditedPlayerLevel);
  }
}
