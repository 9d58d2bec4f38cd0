// Stand-in for NeoForge's OBJ model loader builder: the .obj location and the loader's flags, under loader neoforge:obj.
package net.neoforged.neoforge.client.model.generators.loaders;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.CustomLoaderBuilder;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Unlike NeoForge's OBJ loader builder, this stub has no emissiveAmbient or mtlOverride setters,
 * so it never writes those keys.
 */
public class ObjModelBuilder<T extends ModelBuilder<T>> extends CustomLoaderBuilder<T> {
    private ResourceLocation modelLocation;
    private Boolean flipV;
    private Boolean automaticCulling;
    private Boolean shadeQuads;

    protected ObjModelBuilder(T parent, ExistingFileHelper existingFileHelper) {
        super(ResourceLocation.fromNamespaceAndPath("neoforge", "obj"), parent, existingFileHelper);
    }

    public static <T extends ModelBuilder<T>> ObjModelBuilder<T> begin(T parent, ExistingFileHelper existingFileHelper) {
        return new ObjModelBuilder<>(parent, existingFileHelper);
    }

    /** The .obj file, which must exist, as the game's data generation checks. */
    public ObjModelBuilder<T> modelLocation(ResourceLocation modelLocation) {
        if (!existingFileHelper.exists(modelLocation, "", "")) {
            throw new IllegalArgumentException("OBJ Model " + modelLocation + " does not exist in any known resource pack");
        }
        this.modelLocation = modelLocation;
        return this;
    }

    public ObjModelBuilder<T> flipV(boolean flipV) {
        this.flipV = flipV;
        return this;
    }

    public ObjModelBuilder<T> automaticCulling(boolean automaticCulling) {
        this.automaticCulling = automaticCulling;
        return this;
    }

    public ObjModelBuilder<T> shadeQuads(boolean shadeQuads) {
        this.shadeQuads = shadeQuads;
        return this;
    }

    @Override
    public JsonObject toJson(JsonObject json) {
        super.toJson(json);
        if (modelLocation == null) {
            throw new IllegalStateException("An OBJ model needs a model location");
        }
        json.addProperty("model", modelLocation.toString());
        if (flipV != null) {
            json.addProperty("flip_v", flipV);
        }
        if (automaticCulling != null) {
            json.addProperty("automatic_culling", automaticCulling);
        }
        if (shadeQuads != null) {
            json.addProperty("shade_quads", shadeQuads);
        }
        return json;
    }
}
