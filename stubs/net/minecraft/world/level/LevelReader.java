// Stand-in for the game's LevelReader: a readable level.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();
}
