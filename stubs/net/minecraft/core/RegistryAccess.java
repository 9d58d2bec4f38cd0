// Stand-in for the game's RegistryAccess: the server's view of every registry (here the built-in ones).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    /** Stand-in only: the one registry access, over the built-in registries. */
    RegistryAccess INSTANCE = new RegistryAccess() {
    };
}
