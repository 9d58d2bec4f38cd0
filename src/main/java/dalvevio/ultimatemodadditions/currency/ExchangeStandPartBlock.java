/*
 * Fills the exchange stand's footprint with invisible part blocks, each storing its offset from
 * the main block in three properties. stateFor encodes an offset when parts are placed, and mainOf
 * decodes it again. The use, break and removal paths all go through mainOf, and they act only
 * after checking that the block found there is still the exchange stand. Cells on the outer ring
 * get a trimmed shape.
 */
package dalvevio.ultimatemodadditions.currency;

import dalvevio.ultimatemodadditions.registry.UMABlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An invisible block filling one cell of the exchange stand footprint around
 * the main stand block. Cells on the outer edge are trimmed to half width, and
 * interactions and breaking are routed to the main block.
 */
public class ExchangeStandPartBlock extends Block {
    /**
     * Stored values are shifted by CENTER, so 0..4 means -2..2 from the main block; OFFSET_Y is
     * stored as is, which places parts at or above the main block's level.
     */
    public static final IntegerProperty OFFSET_X = IntegerProperty.create("offset_x", 0, 4);
    public static final IntegerProperty OFFSET_Y = IntegerProperty.create("offset_y", 0, 2);
    public static final IntegerProperty OFFSET_Z = IntegerProperty.create("offset_z", 0, 4);

    private static final int CENTER = 2;

    public ExchangeStandPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(OFFSET_X, CENTER)
                .setValue(OFFSET_Y, 0)
                .setValue(OFFSET_Z, CENTER));
    }

    /**
     * dx and dz must be -2..2 and dy 0..2, or setValue throws IllegalArgumentException.
     */
    public static BlockState stateFor(int dx, int dy, int dz) {
        return UMABlocks.EXCHANGE_STAND_PART.get().defaultBlockState()
                .setValue(OFFSET_X, dx + CENTER)
                .setValue(OFFSET_Y, dy)
                .setValue(OFFSET_Z, dz + CENTER);
    }

    /** The position of the main stand block for this part. */
    public static BlockPos mainOf(BlockState state, BlockPos pos) {
        // A part with offset_x 4, offset_y 1 and offset_z 0 at (10, 65, 10) maps to the main block
        // at (8, 64, 12).
        return pos.offset(
                CENTER - state.getValue(OFFSET_X),
                -state.getValue(OFFSET_Y),
                CENTER - state.getValue(OFFSET_Z));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OFFSET_X, OFFSET_Y, OFFSET_Z);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        int dx = state.getValue(OFFSET_X) - CENTER;
        int dz = state.getValue(OFFSET_Z) - CENTER;
        // An edge cell keeps only the half that faces the main block (8..16 at dx -2, 0..8 at dx
        // 2), and corner cells shrink to a quarter column; height is always full.
        double minX = dx == -2 ? 8 : 0;
        double maxX = dx == 2 ? 8 : 16;
        double minZ = dz == -2 ? 8 : 0;
        double maxZ = dz == 2 ? 8 : 16;
        return Block.box(minX, 0, minZ, maxX, 16, maxZ);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos main = mainOf(state, pos);
        BlockState mainState = level.getBlockState(main);
        // A part whose main block is gone or replaced passes instead of forwarding.
        if (mainState.is(UMABlocks.EXCHANGE_STAND.get())) {
            return mainState.useWithoutItem(level, player, hit);
        }
        return InteractionResult.PASS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos main = mainOf(state, pos);
        // This runs before the part is removed, so the main block is already gone when onRemove
        // checks for it, and the stand drops only once.
        if (!level.isClientSide && level.getBlockState(main).is(UMABlocks.EXCHANGE_STAND.get())) {
            level.destroyBlock(main, !player.isCreative(), player);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Plain state changes of this same block are ignored; other removals that bypass
        // playerWillDestroy still take the main block down, with drops.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            BlockPos main = mainOf(state, pos);
            if (level.getBlockState(main).is(UMABlocks.EXCHANGE_STAND.get())) {
                level.destroyBlock(main, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Pick-block on any part yields the stand's item.
     */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return new ItemStack(UMABlocks.EXCHANGE_STAND_ITEM.get());
    }
}
