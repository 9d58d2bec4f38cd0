// Stand-in for the game's GameMasterBlockItem: the item of an operator-only block (command blocks and the like).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class GameMasterBlockItem extends BlockItem {
    public GameMasterBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
