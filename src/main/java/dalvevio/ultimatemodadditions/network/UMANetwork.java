/*
 * Registers every custom payload under protocol version "1", each with its stream codec and
 * handler. Client-bound handlers pass data to ClientBank, ClientHooks, the player's SKILLS
 * attachment or SyncedData. Server-bound handlers cast the sender to ServerPlayer and hand it,
 * with the payload, to the matching service. syncSkills and onDatapackSync are where the server
 * sends the two skill payloads.
 */
package dalvevio.ultimatemodadditions.network;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.MoneyActions;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.daily.DailyConfigService;
import dalvevio.ultimatemodadditions.daily.DailyService;
import dalvevio.ultimatemodadditions.jobs.JobsService;
import dalvevio.ultimatemodadditions.network.payload.BankSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.DailyClaimPayload;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigActionPayload;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;
import dalvevio.ultimatemodadditions.network.payload.JobActionPayload;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.LevelUpPayload;
import dalvevio.ultimatemodadditions.network.payload.MoneyActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.SkillDataPayload;
import dalvevio.ultimatemodadditions.network.payload.SkillsSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.WalletBalancePayload;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;
import dalvevio.ultimatemodadditions.shop.ShopService;
import dalvevio.ultimatemodadditions.skills.SkillManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payloads and their handlers. */
public final class UMANetwork {
    private UMANetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server compare this version string for the mod's payloads.
        PayloadRegistrar registrar = event.registrar("1");

        // Balances arrive as a cents value that Wealth.parse turns into the type ClientBank
        // stores. The own flag goes through as sent.
        registrar.playToClient(BankSyncPayload.TYPE, BankSyncPayload.STREAM_CODEC,
            (payload, context) -> ClientBank.accept(payload.own(), Wealth.parse(payload.cents())));
        registrar.playToClient(WalletBalancePayload.TYPE, WalletBalancePayload.STREAM_CODEC,
            (payload, context) -> ClientBank.acceptWallet(Wealth.parse(payload.cents())));
        // Each server-bound handler receives the sending player and the payload. No checks are
        // made here, so any validation lies in the called service.
        registrar.playToServer(MoneyActionPayload.TYPE, MoneyActionPayload.STREAM_CODEC,
            (payload, context) -> MoneyActions.handle(sender(context), payload));

        registrar.playToClient(JobsSyncPayload.TYPE, JobsSyncPayload.STREAM_CODEC,
            (payload, context) -> ClientHooks.acceptJobs(payload));
        // Join or leave is chosen by the payload's flag. The sync that follows runs in both cases.
        registrar.playToServer(JobActionPayload.TYPE, JobActionPayload.STREAM_CODEC, (payload, context) -> {
            ServerPlayer player = sender(context);
            if (payload.join()) {
                JobsService.join(player, payload.job());
            } else {
                JobsService.leave(player, payload.job());
            }
            // The open screen refreshes from this sync.
            JobsService.sync(player, false);
        });

        registrar.playToClient(ShopSyncPayload.TYPE, ShopSyncPayload.STREAM_CODEC,
            (payload, context) -> ClientHooks.acceptShop(payload));
        registrar.playToServer(ShopActionPayload.TYPE, ShopActionPayload.STREAM_CODEC,
            (payload, context) -> ShopService.handle(sender(context), payload));

        registrar.playToClient(DailySyncPayload.TYPE, DailySyncPayload.STREAM_CODEC,
            (payload, context) -> ClientHooks.acceptDaily(payload));
        registrar.playToClient(DailyConfigPayload.TYPE, DailyConfigPayload.STREAM_CODEC,
            (payload, context) -> ClientHooks.acceptDailyConfig(payload));
        // Only the requested period goes to DailyService.claim. Whether the claim is allowed is
        // decided there.
        registrar.playToServer(DailyClaimPayload.TYPE, DailyClaimPayload.STREAM_CODEC,
            (payload, context) -> DailyService.claim(sender(context), payload.period()));
        registrar.playToServer(DailyConfigActionPayload.TYPE, DailyConfigActionPayload.STREAM_CODEC,
            (payload, context) -> DailyConfigService.handle(sender(context), payload));

        // Replaces the client player's whole SKILLS attachment with the received copy rather than
        // merging the two.
        registrar.playToClient(SkillsSyncPayload.TYPE, SkillsSyncPayload.STREAM_CODEC,
            (payload, context) -> context.player().setData(UMAAttachments.SKILLS, payload.skills()));
        // Both client maps are replaced in one set call, keeping the order in which the server
        // wrote them.
        registrar.playToClient(SkillDataPayload.TYPE, SkillDataPayload.STREAM_CODEC,
            (payload, context) -> SyncedData.set(payload.skills(), payload.requirements()));
        // The server receives only the skill id. SkillManager.levelUp decides whether the player
        // can level up.
        registrar.playToServer(LevelUpPayload.TYPE, LevelUpPayload.STREAM_CODEC,
            (payload, context) -> SkillManager.levelUp(sender(context), payload.skill()));
    }

    /** Sends the player a copy of their skills. */
    public static void syncSkills(ServerPlayer player) {
        // The client handler for this payload stores it in the player's SKILLS attachment.
        PacketDistributor.sendToPlayer(player, new SkillsSyncPayload(SkillManager.of(player)));
    }

    /** The skill data reaches each client at login and after each reload. */
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Builds one payload from the current SyncedData maps and shares it. At login the event
        // lists only the joining player; after a reload it lists every player.
        SkillDataPayload payload = new SkillDataPayload(SyncedData.skills(), SyncedData.requirements());
        event.getRelevantPlayers().forEach(player -> PacketDistributor.sendToPlayer(player, payload));
    }

    /**
     * The cast holds because this is called only from playToServer handlers, where the context
     * player is the server-side sender.
     */
    private static ServerPlayer sender(IPayloadContext context) {
        return (ServerPlayer) context.player();
    }
}
