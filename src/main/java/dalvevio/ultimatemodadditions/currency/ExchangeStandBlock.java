/*
 * Builds a multiblock exchange stand around a main block at the bottom centre of a box 5 wide, 3
 * high and 5 deep. forEachPart visits the 74 other cells with the part state for each offset, and
 * it drives three phases. Placement is refused unless each cell can be replaced, setPlacedBy fills
 * the cells, and removal clears the cells that still point back here. Using the stand opens the
 * shop stand screen, or reports the shop as disabled.
 */
package dalvevio.ultimatemodadditions.currency;

import java.util.function.BiConsumer;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.shop.ShopService;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The exchange stand's main block. It fills its 5x3x5 footprint with {@link ExchangeStandPartBlock}
 * cells, faces the player who places it, and opens the stand screen when used.
 */
public class ExchangeStandBlock extends HorizontalDirectionalBlock {
    public ExchangeStandBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Refused (null) unless every cell of the footprint can be replaced. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        boolean[] free = {true};
        // A one-element array lets the lambda change the flag; &= keeps it false once any cell is
        // blocked, though every cell is still checked.
        forEachPart(context.getClickedPos(), (part, partState) -> free[0] &= context.getLevel().getBlockState(part).canBeReplaced(context));
        return free[0] ? defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        forEachPart(pos, (part, partState) -> level.setBlock(part, partState, Block.UPDATE_ALL));
    }

    /** Removing the stand clears its parts. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped on the client, and when only the state changes within this block, such as
        // FACING.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            forEachPart(pos, (part, partState) -> {
                // Only cells that are still a part block and whose mainOf points to this position
                // are removed, so a neighbouring stand's parts, or a block put in a part's place,
                // stay.
                if (level.getBlockState(part).is(partState.getBlock())
                    && ExchangeStandPartBlock.mainOf(level.getBlockState(part), part).equals(pos)) {
                    level.removeBlock(part, false);
                }
            });
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Read on each use, so toggling the shop affects stands already placed.
            if (UMAConfig.COMMON.shopEnabled.get()) {
                ShopService.openStand(serverPlayer);
            } else {
                // As /uma shop answers while the shop is off
                serverPlayer.sendSystemMessage(Component.translatable("command.ultimatemodadditions.shop_disabled").withStyle(ChatFormatting.RED));
            }
        }
        return InteractionResult.SUCCESS;
    }

    private static void forEachPart(BlockPos main, BiConsumer<BlockPos, BlockState> action) {
        // Offsets are fixed and ignore FACING: x and z run from -2 to 2 and y from 0 to 2, giving
        // 5 × 3 × 5 = 75 cells, minus the main block at 0,0,0.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) {
                        action.accept(main.offset(dx, dy, dz), ExchangeStandPartBlock.stateFor(dx, dy, dz));
                    }
                }
            }
        }
    }
}
