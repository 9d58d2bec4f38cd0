// Stand-in for the game's ContainerListener: told when a container's contents change.
package net.minecraft.world;

@FunctionalInterface
public interface ContainerListener {
    void containerChanged(Container container);
}
