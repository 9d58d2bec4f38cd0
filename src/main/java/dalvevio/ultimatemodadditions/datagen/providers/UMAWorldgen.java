/*
 * Defines the coliseum dimension for data generation. BUILDER hands dimensionTypes and levelStems
 * to a RegistrySetBuilder. The first registers the dimension type under COLISEUM_TYPE. The second
 * builds a level stem that looks that type up again by key and pairs it with a flat chunk
 * generator. Both keys use the same UMA.id("coliseum") but sit in different registries, so they do
 * not collide.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

/**
 * Data-driven worldgen registrations.
 *
 * <p>The coliseum dimension uses a flat generator with no layers, no structures and
 * no features in a single desert biome.</p>
 */
public final class UMAWorldgen {

    /**
     * Key of the dimension type. levelStems looks it up again, so both places must use this same
     * constant.
     */
    public static final ResourceKey<DimensionType> COLISEUM_TYPE = ResourceKey.create(
            Registries.DIMENSION_TYPE, UMA.id("coliseum"));
    /**
     * Key of the level stem, which is the dimension itself: its type joined to its chunk
     * generator.
     */
    public static final ResourceKey<LevelStem> COLISEUM_STEM = ResourceKey.create(
            Registries.LEVEL_STEM, UMA.id("coliseum"));

    /**
     * Each add pairs a registry with the bootstrap method that fills it when the builder is run.
     */
    public static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
            .add(Registries.DIMENSION_TYPE, UMAWorldgen::dimensionTypes)
            .add(Registries.LEVEL_STEM, UMAWorldgen::levelStems);

    private UMAWorldgen() {
    }

    private static void dimensionTypes(BootstrapContext<DimensionType> context) {
        // The unlabeled arguments leave out a ceiling, ultra-warm and natural behaviour, keep
        // coordinate scale 1.0 and turn beds and respawn anchors off. Min y 0 with height 256
        // gives a build range of y 0 to 255; vanilla needs the height to be a multiple of 16. The
        // monster settings turn off piglin safety and raids and set both light limits to zero.
        context.register(COLISEUM_TYPE, new DimensionType(
                OptionalLong.empty(), // no fixed time
                true, // skylight
                false,
                false,
                false,
                1.0,
                false,
                false,
                0, // min y
                256, // height
                256, // logical height
                BlockTags.INFINIBURN_OVERWORLD,
                BuiltinDimensionTypes.OVERWORLD_EFFECTS,
                0.1f, // ambient light
                new DimensionType.MonsterSettings(false, false, ConstantInt.of(0), 0)));
    }

    private static void levelStems(BootstrapContext<LevelStem> context) {
        // Lookups resolve holders by key through the bootstrap context. They return registry
        // entries, not new instances.
        HolderGetter<DimensionType> dimensionTypes = context.lookup(Registries.DIMENSION_TYPE);
        // getOrThrow on these lookups fails the data run if the key is not registered.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);

        // The empty third list means no flat layers, so every chunk generates as empty space over
        // the desert biome.
        FlatLevelGeneratorSettings settings = new FlatLevelGeneratorSettings(
                // No structure sets are generated.
                Optional.of(HolderSet.direct()),
                biomes.getOrThrow(Biomes.DESERT),
                List.of());
        ChunkGenerator generator = new FlatLevelSource(settings);

        // The stem refers to the type registered by dimensionTypes through COLISEUM_TYPE, which
        // ties the two bootstrap methods together.
        context.register(COLISEUM_STEM, new LevelStem(dimensionTypes.getOrThrow(COLISEUM_TYPE), generator));
    }
}
