/*
 * Connects game events to the skills system through static handlers on the NeoForge event bus,
 * each working on the player's PlayerSkills from SkillManager.of. Login, clone, respawn and
 * dimension-change handlers re-apply skill attributes and push the state to the client, and
 * experience level-ups credit the points bank. Gated actions check the player's unmet requirements
 * through SkillManager, warn on the action bar and cancel the event. XP sources hand off to
 * SkillXp. A once-per-second tick awards sprint XP, sends pending changes, refreshes effects and
 * strips armour the player isn't qualified to wear.
 */
package dalvevio.ultimatemodadditions.skills;

import java.util.List;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.SkillDefinition;
import dalvevio.ultimatemodadditions.data.SkillRequirement;
import dalvevio.ultimatemodadditions.network.SyncedData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Hooks vanilla gameplay events into the {@link SkillManager requirement engine}: cancelling
 * blocked actions, and feeding the event-driven XP sources.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class SkillEvents {

  // Armour slots checked against "equip" requirements on the periodic tick.
  private static final EquipmentSlot[] ARMOR = {
    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
  };

  /**
   * Holds only static handlers, so it is never instantiated.
   */
  private SkillEvents() {
  }

  // ----- lifecycle: keep attributes + client copy in sync ---------------------------------------

  @SubscribeEvent
  public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
    // Skill data is server-side, so client-side copies of the player are ignored.
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    var skills = SkillManager.of(player);
    int startingPoints = UMAConfig.COMMON.skillsStartingPoints.get();
    // Starting points go only to a container with no credited level, no points and nothing spent.
    // A container cleared by reset() matches this too, so it gets them again at its next login.
    // Example: startingPoints 3 gives a fresh player 3 points.
    if (skills.creditedPlayerLevel() == 0 && skills.points() == 0 && skills.spent() == 0 && startingPoints > 0) {
      skills.addPoints(startingPoints);
    }
    // Attributes are rebuilt from the stored levels before the state is sent, so the client gets
    // the refreshed values.
    SkillManager.refreshAttributes(player);
    SkillManager.sync(player);
  }

  /**
   * Re-applies skill attributes and re-syncs the client after the player is cloned. With
   * {@code skillsResetOnDeath} the allocated skills and points are wiped on death.
   */
  @SubscribeEvent
  public static void onClone(PlayerEvent.Clone event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    // Only death clones are wiped; a clone where isWasDeath() is false keeps everything. reset()
    // clears levels, xp, points, spent and the credited level.
    if (event.isWasDeath() && UMAConfig.COMMON.skillsResetOnDeath.get()) {
      SkillManager.of(player).reset();
    }
    SkillManager.refreshAttributes(player);
    SkillManager.sync(player);
  }

  /** Re-applies skill attributes and pushes the current state to the client after respawn. */
  @SubscribeEvent
  public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    SkillManager.refreshAttributes(player);
    SkillManager.sync(player);
  }

  /** Re-applies skill attributes and refreshes the client copy after a dimension change. */
  @SubscribeEvent
  public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    SkillManager.refreshAttributes(player);
    SkillManager.sync(player);
  }

  /**
   * Credits the points bank for vanilla experience levels gained.
   *
   * <p>Each level above the already credited one grants the configured points per level; the
   * credited level is tracked so no level is credited twice. Level changes that don't go above
   * the credited level grant nothing.
   */
  @SubscribeEvent
  public static void onLevelChange(PlayerXpEvent.LevelChange event) {
    if (!(event.getEntity() instanceof ServerPlayer player) || !SkillManager.enabled()) {
      return;
    }
    int perLevel = UMAConfig.COMMON.skillsPointsPerPlayerLevel.get();
    // A zero or negative per-level setting turns level crediting off.
    if (perLevel <= 0) {
      return;
    }
    var skills = SkillManager.of(player);
    int playerLevel = player.experienceLevel;
    // The level after the change is the current level plus the signed delta. Example: level 4 with
    // delta +2 gives 6; if 4 was credited and perLevel is 2, gained is (6-4)*2 = 4.
    int newLevel = playerLevel + event.getLevels();
    int credited = skills.creditedPlayerLevel();
    // Losing levels, or regaining levels that were already credited, grants nothing until the
    // player passes the highest credited level.
    if (newLevel <= credited) {
      return;
    }
    int gained = (newLevel - credited) * perLevel;
    // The credited level is stored with the grant, so the same levels never pay out twice.
    skills.setCreditedPlayerLevel(newLevel);
    skills.addPoints(gained);
    // The true flag shows the message on the action bar, not in chat.
    player.displayClientMessage(
        Component.translatable("message.ultimatemodadditions.points_gained", gained)
            .withStyle(ChatFormatting.GREEN),
        true);
    SkillManager.sync(player);
  }

  // ----- gated actions: cancel + show the missing skills ----------------------------------------

  @SubscribeEvent
  public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
    if (deny(event.getEntity(), event.getItemStack(), "use")) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
    // Right-clicking a block is checked against the held item's "use" requirement, the same as
    // right-clicking in the air.
    if (deny(event.getEntity(), event.getItemStack(), "use")) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
    // Blocking the left click stops block breaking before it starts; onBreak repeats the check as
    // a fallback.
    if (deny(event.getEntity(), event.getItemStack(), "harvest")) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void onAttack(AttackEntityEvent event) {
    Player player = event.getEntity();
    // The held-item check comes first, and its return keeps a second warning from being sent for
    // the same attack.
    if (deny(player, player.getMainHandItem(), "attack")) {
      event.setCanceled(true);
      return;
    }
    // deny() already skips client and creative players; this repeats the guard for the target
    // check below.
    if (player.level().isClientSide || player.isCreative()) {
      return;
    }
    if (event.getTarget() instanceof LivingEntity target) {
      // Only living targets are checked against "attack_entity"; other entities pass.
      var missing = SkillManager.unmetForEntity(player, target, "attack_entity");
      if (!missing.isEmpty()) {
        warn(player, missing);
        event.setCanceled(true);
      }
    }
  }

  @SubscribeEvent
  public static void onCraft(PlayerEvent.ItemCraftedEvent event) {
    Player player = event.getEntity();
    // The crafting event can run on the client, and only the server side enforces requirements or
    // awards XP.
    if (player == null || player.level().isClientSide) {
      return;
    }
    ItemStack crafted = event.getCrafting();
    if (!player.isCreative()) {
      var missing = SkillManager.unmetForStack(player, crafted, "craft");
      if (!missing.isEmpty()) {
        warn(player, missing);
        // Setting the count to 0 leaves an empty result, and the return skips the craft XP.
        crafted.setCount(0); // empties the crafted result
        return;
      }
    }
    // XP needs a ServerPlayer, so creative players still earn craft XP here.
    if (player instanceof ServerPlayer serverPlayer) {
      SkillXp.forStack(serverPlayer, "craft", crafted);
    }
  }

  // ----- event-driven XP sources ----------------------------------------------------------------

  @SubscribeEvent
  public static void onSmelt(PlayerEvent.ItemSmeltedEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      SkillXp.forStack(player, "smelt", event.getSmelting());
    }
  }

  @SubscribeEvent
  public static void onKill(LivingDeathEvent event) {
    // The killing blow must come from a player, and killing yourself gives no XP.
    if (event.getSource().getEntity() instanceof ServerPlayer player && event.getEntity() != player) {
      SkillXp.forEntity(player, "kill", event.getEntity());
    }
  }

  @SubscribeEvent
  public static void onIncomingDamage(LivingIncomingDamageEvent event) {
    if (event.getEntity() instanceof ServerPlayer player && event.getAmount() > 0) {
      // Damage is cut to an int with a minimum of 1. Example: 0.5 gives 1 and 3.7 gives 3.
      SkillXp.flat(player, "damage_taken", Math.max(1, (int) event.getAmount()));
    }
  }

  @SubscribeEvent
  public static void onBreak(BlockEvent.BreakEvent event) {
    Player player = event.getPlayer();
    if (player == null) {
      return;
    }
    // A break is checked twice, first against the held tool's "harvest" requirement, then against
    // the block's own requirement.
    if (deny(player, player.getMainHandItem(), "harvest")) {
      event.setCanceled(true);
      return;
    }
    var missing = SkillManager.unmetForBlock(player, event.getState(), "harvest");
    // The block lookup also runs for creative players, but only non-creative players are warned
    // and blocked.
    if (!missing.isEmpty() && !player.isCreative()) {
      warn(player, missing);
      event.setCanceled(true);
      return;
    }
    if (player instanceof ServerPlayer serverPlayer) {
      SkillXp.forBlock(serverPlayer, "break", event.getState());
    }
  }

  @SubscribeEvent
  public static void onPlace(BlockEvent.EntityPlaceEvent event) {
    // Only placements made by players are checked; other entities placing blocks are ignored.
    if (event.getEntity() instanceof Player player) {
      var missing = SkillManager.unmetForBlock(player, event.getPlacedBlock(), "place");
      if (!missing.isEmpty() && !player.isCreative()) {
        warn(player, missing);
        event.setCanceled(true);
        return;
      }
      if (player instanceof ServerPlayer serverPlayer) {
        SkillXp.forBlock(serverPlayer, "place", event.getPlacedBlock());
      }
    }
  }

  // ----- periodic tick: sprint XP + equipment enforcement + safety-net sync ---------------------

  @SubscribeEvent
  public static void onPlayerTick(PlayerTickEvent.Post event) {
    Player player = event.getEntity();
    // Runs on the server once every 20 ticks, i.e. once a second at the normal tick rate.
    if (player.level().isClientSide || player.tickCount % 20 != 0) {
      return;
    }
    if (player instanceof ServerPlayer serverPlayer) {
      if (player.isSprinting()) {
        // Sprinting is sampled once per run, so it earns 1 XP per second spent sprinting.
        SkillXp.flat(serverPlayer, "sprint", 1);
      }
      // Sends any changes not yet synced to the client.
      SkillManager.syncIfDirty(serverPlayer);
      SkillManager.refreshEffects(serverPlayer);
    }
    // Sprint XP, sync and effects above run even with the skills system off; only armour
    // enforcement depends on these switches.
    if (!SkillManager.enabled() || !UMAConfig.COMMON.skillsEnforceRequirements.get()) {
      return;
    }
    for (EquipmentSlot slot : ARMOR) {
      ItemStack stack = player.getItemBySlot(slot);
      if (stack.isEmpty()) {
        continue;
      }
      var missing = SkillManager.unmetForStack(player, stack, "equip");
      if (!missing.isEmpty()) {
        // The slot is cleared before the stack is moved back, so the item is never in both places.
        // Whatever Inventory.add can't store is dropped near the player.
        player.setItemSlot(slot, ItemStack.EMPTY);
        if (!player.getInventory().add(stack)) {
          player.drop(stack, false);
        }
        warn(player, missing);
      }
    }
  }

  // ----- shared ---------------------------------------------------------------------------------

  /**
   * @return {@code true} if the action for this hand item is blocked; a warning is sent in that case.
   */
  private static boolean deny(Player player, ItemStack stack, String action) {
    // A null, client-side or creative player is never blocked.
    if (player == null || player.level().isClientSide || player.isCreative()) {
      return false;
    }
    var missing = SkillManager.unmetForStack(player, stack, action);
    if (missing.isEmpty()) {
      return false;
    }
    warn(player, missing);
    return true;
  }

  /** Sends the action-bar warning listing each missing skill and the level it needs. */
  public static void warn(Player player, List<SkillRequirement> missing) {
    MutableComponent message =
        Component.translatable("message.ultimatemodadditions.requirement_missing")
            .withStyle(ChatFormatting.RED);
    for (SkillRequirement req : missing) {
      // The display name comes from the synced skill definition, falling back to the id's path.
      // Example: an unsynced skill with path "mining" needing level 5 shows " mining 5".
      SkillDefinition def = SyncedData.skill(req.skill());
      String name = def != null ? def.name() : req.skill().getPath();
      message.append(Component.literal(" " + name + " " + req.level()).withStyle(ChatFormatting.YELLOW));
    }
    player.displayClientMessage(message, true);
  }
}
