// Stand-in for the game's BuiltInRegistries: the registries themselves, found by field or by key.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> BY_KEY = new LinkedHashMap<>();

    // Declared in the order RegisterEvent fires: blocks before the items that place them, POI types
    // before the professions that work at them.
    public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT, "net.minecraft.sounds.SoundEvents"));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE, "net.minecraft.core.component.DataComponents"));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT, "net.minecraft.world.effect.MobEffects"));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE, "net.minecraft.world.entity.ai.attributes.Attributes"));
    public static final Registry<Block> BLOCK = add(new DefaultedMappedRegistry<>("minecraft:air", Registries.BLOCK, "net.minecraft.world.level.block.Blocks"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new DefaultedMappedRegistry<>("minecraft:pig", Registries.ENTITY_TYPE, "net.minecraft.world.entity.EntityType"));
    public static final Registry<Item> ITEM = add(new DefaultedMappedRegistry<>("minecraft:air", Registries.ITEM, "net.minecraft.world.item.Items"));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU, "net.minecraft.world.inventory.MenuType"));
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = add(new MappedRegistry<>(Registries.POINT_OF_INTEREST_TYPE, "net.minecraft.world.entity.ai.village.poi.PoiTypes"));
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = add(new MappedRegistry<>(Registries.VILLAGER_PROFESSION, "net.minecraft.world.entity.npc.VillagerProfession"));

    private BuiltInRegistries() {}

    /** Stand-in only: adds a registry to the list of registries (NeoForge's own use this too). */
    public static synchronized <T, R extends Registry<T>> R add(R registry) {
        ResourceLocation id = registry.key().location();
        if (BY_KEY.containsKey(id)) throw new IllegalStateException("Duplicate registry " + id);
        BY_KEY.put(id, registry);
        return registry;
    }

    /** Stand-in only: the registry with this id, or null. */
    public static synchronized Registry<?> find(ResourceLocation registryId) {
        NeoForgeRegistries.bootstrap();
        return BY_KEY.get(registryId);
    }

    /**
     * Stand-in only: the registry for a key; a key that names no registry yet gets a new, empty one
     * (it is then fired with the others).
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        Registry<?> found = find(key.location());
        if (found == null) found = add(new MappedRegistry<T>(key));
        return (Registry<T>) found;
    }

    /** Stand-in only: every registry, in the order the launcher fires RegisterEvent for them. */
    public static synchronized List<Registry<?>> allRegistries() {
        NeoForgeRegistries.bootstrap();
        return new ArrayList<>(BY_KEY.values());
    }
}
