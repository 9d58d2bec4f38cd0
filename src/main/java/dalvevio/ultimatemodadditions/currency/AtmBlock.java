/*
 * Defines the ATM block. It stores a horizontal FACING chosen at placement and, on the server,
 * opens an AtmMenu for whoever uses it without an item.
 */
package dalvevio.ultimatemodadditions.currency;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** The ATM: faces the player who places it and opens the ATM menu when used. */
public class AtmBlock extends HorizontalDirectionalBlock {
    public AtmBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the placer: a player looking north places an ATM whose FACING is
        // south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu; the client skips this and still reports success.
        if (player instanceof ServerPlayer serverPlayer) {
            // The provider's player argument is unused; AtmMenu takes the player from the
            // inventory.
            serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, p) -> new AtmMenu(id, inventory),
                Component.translatable("container.ultimatemodadditions.atm")));
        }
        return InteractionResult.SUCCESS;
    }
}
