// Stand-in for the game's reload listener type, handed to AddReloadListenerEvent.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
