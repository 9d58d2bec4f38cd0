/*
 * Configures a model builder to load an OBJ mesh through NeoForge's OBJ loader, with V coordinates
 * flipped, automatic culling off and quad shading on, then binds its textures.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.client.model.generators.loaders.ObjModelBuilder;

final class UMAObjModels {
    private UMAObjModels() {
    }

    static <T extends ModelBuilder<T>> T apply(T builder, ResourceLocation objPath, ResourceLocation texturePath, int textureCount, boolean withPalette) {
        builder.customLoader(ObjModelBuilder::begin)
                .modelLocation(objPath)
                .flipV(true)
                .automaticCulling(false)
                .shadeQuads(true)
                .end();
        // Keys t0 to t(n−1) point at subpaths of texturePath: with a path ending in x and
        // textureCount 2, they become x/t0 and x/t1.
        for (int i = 0; i < textureCount; i++) {
            builder.texture("t" + i, texturePath.withSuffix("/t" + i));
        }
        if (withPalette) {
            builder.texture("palette", texturePath.withSuffix("/palette"));
        }
        return builder;
    }
}
