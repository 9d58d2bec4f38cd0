// Stand-in for NeoForge's block state provider: writes assets/<ns>/blockstates/<block>.json and the block models
// it builds to assets/<ns>/models/<path>.json.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Writes only block models and blockstate files, whereas NeoForge's provider also writes the item
 * models built through its itemModels(), which this stub lacks.
 */
public abstract class BlockStateProvider implements DataProvider {
    /** The four horizontal facings and their turn about the y axis (south faces the default way). */
    private static final Map<String, Integer> FACING_ROTATIONS = Map.of("south", 0, "west", 90, "north", 180, "east", 270);

    private final PackOutput output;
    private final String modId;
    private final BlockModelProvider blockModels;
    private final Map<Block, JsonObject> registeredBlocks = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modId, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modId = modId;
        this.blockModels = new BlockModelProvider(modId, existingFileHelper);
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() {
        return blockModels;
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modId, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    /** One model for every state of the block. */
    public void simpleBlock(Block block, ModelFile model) {
        JsonObject variants = new JsonObject();
        variants.add("", variant(model, 0));
        setVariants(block, variants);
    }

    /**
     * One variant per state of the block: the mapper's model for that state, turned to the state's horizontal
     * facing plus angleOffset degrees.
     */
    public void horizontalBlock(Block block, Function<BlockState, ModelFile> modelFunc, int angleOffset) {
        JsonObject variants = new JsonObject();
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            String facing = BlockStateProperties.HORIZONTAL_FACING.getName(state.getValue(BlockStateProperties.HORIZONTAL_FACING));
            int rotation = FACING_ROTATIONS.get(facing);
            variants.add(variantKey(state), variant(modelFunc.apply(state), (rotation + angleOffset) % 360));
        }
        setVariants(block, variants);
    }

    /** "name=value,..." over the state's properties, sorted by name. */
    private static String variantKey(BlockState state) {
        List<Property<?>> properties = new ArrayList<>(state.getProperties());
        properties.sort(Comparator.comparing(Property::getName));
        StringJoiner key = new StringJoiner(",");
        for (Property<?> property : properties) {
            key.add(property.getName() + "=" + valueName(state, property));
        }
        return key.toString();
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    private static JsonObject variant(ModelFile model, int yRotation) {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (yRotation != 0) {
            json.addProperty("y", yRotation);
        }
        return json;
    }

    private void setVariants(Block block, JsonObject variants) {
        if (registeredBlocks.containsKey(block)) {
            throw new IllegalStateException("Block state for " + BuiltInRegistries.BLOCK.getKey(block) + " was already set");
        }
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        registeredBlocks.put(block, json);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        registeredBlocks.clear();
        blockModels.generatedModels.clear();
        registerStatesAndModels();
        PackOutput.PathProvider models = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        PackOutput.PathProvider states = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        List<CompletableFuture<?>> writes = new ArrayList<>();
        blockModels.generatedModels.forEach((id, model) -> writes.add(DataProvider.saveStable(cache, model.toJson(), models.json(id))));
        registeredBlocks.forEach((block, json) -> writes.add(DataProvider.saveStable(cache, json,
                states.json(BuiltInRegistries.BLOCK.getKey(block)))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Block States: " + modId;
    }
}
