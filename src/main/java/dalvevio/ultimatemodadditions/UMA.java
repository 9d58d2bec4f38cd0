/*
 * Sets up the mod when the loader constructs it with the mod event bus and its container. The
 * constructor registers the common config, each deferred registry and the payload listener on the
 * mod bus, then adds a compat module for each supported optional mod that is loaded and lets every
 * module hook into the same bus. Last it subscribes the command, reload, datapack-sync, login and
 * mob-drop listeners on the game bus. MODULES is filled once here and later read by other code.
 */
package dalvevio.ultimatemodadditions;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalvevio.ultimatemodadditions.command.UMACommands;
import dalvevio.ultimatemodadditions.compat.CompatModule;
import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.compat.ftb.FtbChunksModule;
import dalvevio.ultimatemodadditions.compat.ftb.FtbQuestsModule;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.CashDrops;
import dalvevio.ultimatemodadditions.daily.DailyService;
import dalvevio.ultimatemodadditions.data.DifficultyProfile;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.network.UMANetwork;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;
import dalvevio.ultimatemodadditions.registry.UMABlocks;
import dalvevio.ultimatemodadditions.registry.UMADataComponents;
import dalvevio.ultimatemodadditions.registry.UMAItems;
import dalvevio.ultimatemodadditions.registry.UMALootModifiers;
import dalvevio.ultimatemodadditions.registry.UMAMenus;
import dalvevio.ultimatemodadditions.registry.UMAVillagers;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The mod's entry point: registers its config, registries, payloads and game listeners. */
@Mod(UMA.MODID)
public final class UMA {
    public static final String MODID = "ultimatemodadditions";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);
    /** The coliseum's level. */
    public static final ResourceLocation COLISEUM = id("coliseum");
    /** The compat module of each optional mod that is loaded. */
    public static final List<CompatModule> MODULES = new ArrayList<>();

    public UMA(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, UMAConfig.COMMON_SPEC);
        UMABlocks.BLOCKS.register(modBus);
        UMAItems.ITEMS.register(modBus);
        UMADataComponents.COMPONENTS.register(modBus);
        UMAMenus.MENUS.register(modBus);
        UMAAttachments.ATTACHMENTS.register(modBus);
        UMALootModifiers.register(modBus);
        UMAVillagers.register(modBus);
        modBus.addListener(UMANetwork::register);

        // A module object is created only inside its check, so a module for a mod that is not
        // loaded is never constructed.
        if (ModIds.loaded(ModIds.FTB_CHUNKS)) {
            MODULES.add(new FtbChunksModule());
        }
        if (ModIds.loaded(ModIds.FTB_QUESTS)) {
            MODULES.add(new FtbQuestsModule());
        }
        // Runs after both checks, so each module sees the bus only once and in list order: chunks
        // before quests when both are present.
        MODULES.forEach(module -> module.onConstruct(modBus));

        // These go on NeoForge's game bus, not the mod bus, because they react to server and world
        // events rather than loading steps.
        NeoForge.EVENT_BUS.addListener(UMACommands::register);
        NeoForge.EVENT_BUS.addListener(UMAData::onAddReloadListeners);
        NeoForge.EVENT_BUS.addListener(UMANetwork::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(UMA::onLoggedIn);
        NeoForge.EVENT_BUS.addListener(UMA::onMobDrops);
    }

    /** Sends the player's balance, and tells them when a daily reward is waiting. */
    private static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Anything other than a server-side player is ignored, since the balance and the notice go
        // to a connected player.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The balance is sent on every login, whatever the daily settings.
        BankService.sendOwn(player);
        // Both config switches must be on; thanks to short-circuiting, anythingToClaim is only
        // asked when they are.
        if (UMAConfig.COMMON.dailyEnabled.get() && UMAConfig.COMMON.dailyNotify.get()
            && DailyService.anythingToClaim(player)) {
            player.sendSystemMessage(Component.translatable("message.ultimatemodadditions.daily_waiting")
                .withStyle(ChatFormatting.GOLD));
        }
    }

    /** Cash from every mob a kill drops loot for; a mob in the coliseum's level counts as there. */
    private static void onMobDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Killed players never drop cash through this path.
        if (entity instanceof Player) {
            return;
        }
        // Starts empty; addMobDrops puts in it whatever cash the kill yields, and an empty list
        // adds no drops.
        List<ItemStack> cash = new ArrayList<>();
        // The fourth argument is true only when the damage source's entity is a player, so kills
        // by other mobs or by no entity count as non-player kills. The fifth is true when the
        // mob's level is the coliseum's.
        CashDrops.addMobDrops(entity, null, DifficultyProfile.NEUTRAL,
            event.getSource().getEntity() instanceof Player,
            entity.level().dimension().location().equals(COLISEUM), cash);
        for (ItemStack stack : cash) {
            // Each stack becomes an item entity at the mob's position and joins the event's drop
            // list, so it falls with the mob's other loot.
            event.getDrops().add(new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), stack));
        }
    }

    /** An id in this mod's namespace. */
    public static ResourceLocation id(String path) {
        // For example, id("coliseum") gives ultimatemodadditions:coliseum.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
