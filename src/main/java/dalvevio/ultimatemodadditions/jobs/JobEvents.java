/*
 * Turns player gameplay events into calls to JobsService.award, passing an action type and a
 * predicate that decides which job actions the event matches. Each handler first requires a
 * ServerPlayer, so events with no server-side player cause are ignored. onSpawn and onKill share
 * state through an entity tag: mobs from spawners are tagged at spawn, and when the config says so
 * they pay nothing on death. Exploration reads and grows a per-player set of visited chunk keys
 * kept as a player attachment.
 */
package dalvevio.ultimatemodadditions.jobs;

import java.util.Set;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.JobAction;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.brewing.PlayerBrewedPotionEvent;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Bridges vanilla and NeoForge gameplay events into job progress. */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class JobEvents {

    /**
     * Entity tag set on spawner mobs in onSpawn and checked in onKill. The two handlers depend on
     * this shared string.
     */
    private static final String SPAWNER_TAG = "uma_spawner_mob";

    private JobEvents() {
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockState state = event.getState();
        // An action marked fullyGrown also needs grown(state). Without that flag, any block the
        // action matches counts.
        JobsService.award(player, JobAction.Type.BREAK_BLOCK,
                action -> action.matchesBlock(state) && (!action.fullyGrown() || grown(state)));
    }

    /**
     * Returns true for every block that is neither a crop nor nether wart, so a fullyGrown action
     * still pays on ordinary blocks.
     */
    private static boolean grown(BlockState state) {
        // Example: wheat at age 5 of 7 returns false, so a fullyGrown wheat action pays nothing
        // for that break.
        if (state.getBlock() instanceof CropBlock crop) return crop.isMaxAge(state);
        // Nether wart tops out at age 3, so only mature wart counts.
        if (state.getBlock() instanceof NetherWartBlock) return state.getValue(NetherWartBlock.AGE) >= 3;
        return true;
    }

    @SubscribeEvent
    public static void onSpawn(FinalizeSpawnEvent event) {
        if (event.getSpawnType() == MobSpawnType.SPAWNER) {
            // The tag is stored on the entity, so it is still there when the mob dies later.
            event.getEntity().addTag(SPAWNER_TAG);
        }
    }

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // getEntity on the damage source is the causing entity, so kills by a player's arrow still
        // credit the shooter.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        LivingEntity victim = event.getEntity();
        // Killing other players never pays.
        if (victim instanceof Player) return;
        // The spawner check only applies while the config option is on. Untagged mobs always pass.
        if (UMAConfig.COMMON.jobsIgnoreSpawnerMobs.get() && victim.getTags().contains(SPAWNER_TAG)) return;
        JobsService.award(player, JobAction.Type.KILL_ENTITY, action -> action.matchesEntity(victim.getType()));
    }

    @SubscribeEvent
    public static void onFish(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // award runs once per dropped stack, so a catch that yields two stacks is judged twice.
        for (ItemStack drop : event.getDrops()) {
            JobsService.award(player, JobAction.Type.FISH, action -> action.matchesItem(drop));
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        BlockState state = event.getPlacedBlock();
        JobsService.award(player, JobAction.Type.PLACE_BLOCK, action -> action.matchesBlock(state));
    }

    @SubscribeEvent
    public static void onCraft(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getCrafting();
        // The count is capped at 64. A crafted stack of 4 reports 4, and a stack of 100 reports
        // 64.
        JobsService.award(player, JobAction.Type.CRAFT, Math.min(64, stack.getCount()),
                action -> action.matchesItem(stack));
    }

    @SubscribeEvent
    public static void onSmelt(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getSmelting();
        // Same 64 cap as crafting, applied to the smelted stack's count.
        JobsService.award(player, JobAction.Type.SMELT, Math.min(64, stack.getCount()),
                action -> action.matchesItem(stack));
    }

    @SubscribeEvent
    public static void onBrew(PlayerBrewedPotionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getStack();
        JobsService.award(player, JobAction.Type.BREW, action -> action.matchesItem(stack));
    }

    @SubscribeEvent
    public static void onEnchant(PlayerEnchantItemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getEnchantedItem();
        JobsService.award(player, JobAction.Type.ENCHANT, action -> action.matchesItem(stack));
    }

    @SubscribeEvent
    public static void onBreed(BabyEntitySpawnEvent event) {
        if (!(event.getCausedByPlayer() instanceof ServerPlayer player)) return;
        // The child can be null here, so breeding with no child pays nothing.
        if (event.getChild() == null) return;
        JobsService.award(player, JobAction.Type.BREED, action -> action.matchesEntity(event.getChild().getType()));
    }

    @SubscribeEvent
    public static void onTame(AnimalTameEvent event) {
        if (!(event.getTamer() instanceof ServerPlayer player)) return;
        JobsService.award(player, JobAction.Type.TAME, action -> action.matchesEntity(event.getAnimal().getType()));
    }

    /** Pays once for each newly visited chunk, up to the configured number of chunks per player. */
    @SubscribeEvent
    public static void onExplore(PlayerTickEvent.Post event) {
        // Runs at most every 40 ticks, which is two seconds at 20 ticks per second.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Checked every 40 ticks.
        if (player.tickCount % 40 != 0) return;
        int limit = UMAConfig.COMMON.jobsExploreLimit.get();
        // A limit of zero or below turns exploring off. Players whose JobsService.progress is
        // empty are skipped before any chunk is recorded.
        if (limit <= 0 || JobsService.progress(player).isEmpty()) return;

        // The attachment set is changed in place; add below records the chunk directly in the
        // player's data.
        Set<String> explored = player.getData(UMAAttachments.EXPLORED);
        // The key joins the dimension id with the packed chunk coordinates, so the same chunk
        // position in two dimensions counts as two places.
        String key = player.level().dimension().location() + "@" + new ChunkPos(player.blockPosition()).toLong();
        // Checking size first stops recording once the limit is reached. Example: with limit 3 and
        // three keys stored, new chunks are neither added nor paid. add returning false skips
        // chunks already visited.
        if (explored.size() >= limit || !explored.add(key)) return;
        // Every EXPLORE action matches; only the new-chunk check above decides payment.
        JobsService.award(player, JobAction.Type.EXPLORE, action -> true);
    }
}
