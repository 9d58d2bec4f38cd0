// Stand-in for the game's EntityType: the kind of an entity and how to create one; the vanilla
// types the mod's data names are registered under minecraft:<name> when this class loads.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    /** Players are created by the server when they log in, not through the type. */
    public static final EntityType<Player> PLAYER = register("player", null);
    /**
     * Unlike the game, where each of these types builds its own class such as Zombie or Blaze,
     * here every one creates a plain Mob.
     */
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new);
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new);
    public static final EntityType<Mob> CREEPER = register("creeper", Mob::new);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new);
    public static final EntityType<Mob> ENDERMAN = register("enderman", Mob::new);
    public static final EntityType<Mob> WITCH = register("witch", Mob::new);
    public static final EntityType<Mob> BLAZE = register("blaze", Mob::new);
    public static final EntityType<Mob> WITHER_SKELETON = register("wither_skeleton", Mob::new);
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", Mob::new);
    public static final EntityType<Mob> WITHER = register("wither", Mob::new);
    public static final EntityType<Mob> WARDEN = register("warden", Mob::new);
    public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", Mob::new);
    public static final EntityType<Mob> GHAST = register("ghast", Mob::new);
    public static final EntityType<Mob> PIGLIN_BRUTE = register("piglin_brute", Mob::new);
    public static final EntityType<Mob> MAGMA_CUBE = register("magma_cube", Mob::new);
    public static final EntityType<Mob> HOGLIN = register("hoglin", Mob::new);
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = register("zombified_piglin", Mob::new);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new);
    /**
     * Likewise these create a plain Animal rather than the game's Cow, Pig or Chicken classes.
     */
    public static final EntityType<Animal> COW = register("cow", Animal::new);
    public static final EntityType<Animal> PIG = register("pig", Animal::new);
    public static final EntityType<Animal> CHICKEN = register("chicken", Animal::new);

    private final EntityFactory<T> factory;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name),
                new EntityType<>(factory));
    }

    /** A new entity of this type in {@code level}, or null when the type cannot be created so. */
    public T create(Level level) {
        // Unlike the game, this skips the check that the type's feature flags are enabled in the
        // level.
        return factory == null ? null : factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag);
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
            descriptionId = id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
        }
        return descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
