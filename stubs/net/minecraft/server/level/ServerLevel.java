// Stand-in for the game's ServerLevel: the server's level (blocks, entities, saved data), plus the
// player block actions the launcher and tests perform (place, break, right-click).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server == null ? null : server.registryAccess());
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /**
     * One tick: the game time advances, and every entity other than the players (whom the
     * launcher ticks) ticks between EntityTickEvent.Pre (cancelling skips it) and .Post.
     */
    public void tick() {
        setGameTime(getGameTime() + 1);
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player || entity.isRemoved()) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        pruneEntities();
    }

    /**
     * Stand-in only: the player places the block of the stack (a BlockItem) at pos, as a click on
     * the top of the block below: the position must be replaceable, getStateForPlacement may
     * refuse (null), and the state must survive there; then the block is set, BlockEvent.
     * EntityPlaceEvent is posted (cancelling puts the old block back), setPlacedBy runs and, out of
     * creative mode, one item is used up. Returns whether the block was placed.
     */
    public boolean placeBlock(Player player, BlockPos pos, ItemStack stack) {
        if (!(stack.getItem() instanceof BlockItem blockItem)) return false;
        BlockState old = getBlockState(pos);
        if (!old.canBeReplaced()) return false;
        BlockHitResult hit = new BlockHitResult(Vec3.atBottomCenterOf(pos), Direction.UP, pos, false);
        BlockPlaceContext context = new BlockPlaceContext(player, InteractionHand.MAIN_HAND, stack, hit);
        Block block = blockItem.getBlock();
        BlockState state = block.getStateForPlacement(context);
        if (state == null || !state.canSurvive(this, pos)) return false;
        setBlock(pos, state, Block.UPDATE_ALL);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(this, pos, state, player)).isCanceled()) {
            setBlock(pos, old, Block.UPDATE_ALL);
            return false;
        }
        BlockState placed = getBlockState(pos);
        if (placed.is(block)) block.setPlacedBy(this, pos, placed, player, stack);
        if (!player.isCreative()) stack.shrink(1);
        return true;
    }

    /** Stand-in only: placeBlock with the stack in the player's main hand. */
    public boolean placeBlock(Player player, BlockPos pos) {
        return placeBlock(player, pos, player.getMainHandItem());
    }

    /**
     * Stand-in only: the player breaks the block at pos. PlayerInteractEvent.LeftClickBlock and
     * BlockEvent.BreakEvent are posted (cancelling either keeps the block); then
     * playerWillDestroy, the removal (onRemove of the old state), and, out of creative mode, the
     * block's drops (its loot table, with the held item as tool) as item entities, when the block
     * was still there to remove. Returns whether the break went ahead (no event cancelled it).
     */
    public boolean destroyBlockBy(Player player, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos)).isCanceled()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player)).isCanceled()) return false;
        Block block = state.getBlock();
        BlockState broken = block.playerWillDestroy(this, pos, state, player);
        boolean removed = removeBlock(pos, false);
        if (removed && !player.isCreative()) block.playerDestroy(this, player, pos, broken, player.getMainHandItem().copy());
        return true;
    }

    /**
     * Stand-in only: the player right-clicks the top face of the block at pos with the main hand.
     * PlayerInteractEvent.RightClickBlock is posted (cancelled: FAIL); then the block's
     * useWithoutItem runs (the block decides what the click does, whatever is held).
     */
    public InteractionResult useBlock(Player player, BlockPos pos) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos)).isCanceled()) {
            return InteractionResult.FAIL;
        }
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false);
        return getBlockState(pos).useWithoutItem(this, player, hit);
    }
}
