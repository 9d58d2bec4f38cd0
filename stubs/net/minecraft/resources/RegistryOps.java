// Stand-in for the game's RegistryOps: DynamicOps for codecs that refer to registry entries. The stand-in's
// registries are global, so the lookup provider needs no keeping; the ops behave as the ones they wrap.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> extends DelegatingOps<T> {
    private RegistryOps(DynamicOps<T> delegate) {
        super(delegate);
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        return new RegistryOps<>(delegate instanceof RegistryOps<T> registryOps ? registryOps.delegate : delegate);
    }
}
