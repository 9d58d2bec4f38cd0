// Stand-in for the game's RegistryFriendlyByteBuf: the buffer payloads are written to. The stand-in's
// registries are global, so it needs nothing beyond the plain buffer.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {}
}
