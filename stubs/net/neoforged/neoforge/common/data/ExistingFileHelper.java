// Stand-in for NeoForge's existing-file helper: a file counts as present in a known resource pack when it is on the class path (the mod's resources, or the game's own files under stubs/assets).
package net.neoforged.neoforge.common.data;

import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    public ExistingFileHelper() {
    }

    /** Whether assets/<namespace>/<prefix><path><suffix> is present. */
    public boolean exists(ResourceLocation location, String prefix, String suffix) {
        String name = "assets/" + location.getNamespace() + "/" + prefix + location.getPath() + suffix;
        return ExistingFileHelper.class.getClassLoader().getResource(name) != null;
    }
}
