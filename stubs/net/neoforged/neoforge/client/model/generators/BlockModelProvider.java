// Stand-in for NeoForge's block model provider: hands out block model builders by name (models/block/<name>).
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class BlockModelProvider {
    private final String modId;
    private final ExistingFileHelper existingFileHelper;
    final Map<ResourceLocation, BlockModelBuilder> generatedModels = new LinkedHashMap<>();

    public BlockModelProvider(String modId, ExistingFileHelper existingFileHelper) {
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
    }

    /**
     * The builder for a model: "name" becomes <modid>:block/name, a path with a folder or a namespace is kept as it is.
     * Asking again for the same model gives the same builder.
     */
    public BlockModelBuilder getBuilder(String path) {
        ResourceLocation id = path.contains(":") ? ResourceLocation.parse(path) : ResourceLocation.fromNamespaceAndPath(modId, path);
        if (!id.getPath().contains("/")) {
            id = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
        }
        return generatedModels.computeIfAbsent(id, location -> new BlockModelBuilder(location, existingFileHelper));
    }
}
