// Stand-in for the game's Packet: something the server sends to a player's connection.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
