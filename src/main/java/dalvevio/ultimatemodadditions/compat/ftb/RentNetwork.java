/*
 * Connects the rent screen to the server through two payloads: a server-to-client snapshot of a
 * player's team rent status, and a client-to-server action that asks to pay rent now. On the
 * server, an action runs RentService.payNow, reports the outcome in chat, then pushes the player's
 * bank state and a fresh snapshot. sync builds that snapshot from the team's stored rent
 * timestamps and the config. It can also be called on its own with open set.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.network.payload.RentActionPayload;
import dalvevio.ultimatemodadditions.network.payload.RentSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class RentNetwork {
    private RentNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(RentSyncPayload.TYPE, RentSyncPayload.STREAM_CODEC, RentNetwork::handleSync);
        registrar.playToServer(RentActionPayload.TYPE, RentActionPayload.STREAM_CODEC, RentNetwork::handleAction);
    }

    private static void handleSync(RentSyncPayload payload, IPayloadContext context) {
        // Work runs through enqueueWork, and the client hook is only reached when running on the
        // client distribution.
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist.isClient()) {
                ClientHooks.acceptRent(payload);
            }
        });
    }

    private static void handleAction(RentActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player sender = context.player();
            // Actions from anything that is not a server player, or while rent is disabled, are
            // dropped without any reply.
            if (!(sender instanceof ServerPlayer player) || !UMAConfig.COMMON.rentEnabled.get()) {
                return;
            }

            MinecraftServer server = player.server;
            // A player without a team gets no payment attempt, but still falls through to the bank
            // and rent refresh below.
            Team team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElse(null);
            if (team != null) {
                RentService.PayResult result = RentService.payNow(server, team, player);
                // Price is recomputed from the current claim count for the message, and the PAID
                // line shows how long the rent now covers from this moment.
                BigInteger price = RentService.price(RentService.claimCount(team));
                switch (result) {
                    case PAID -> player.sendSystemMessage(Component.translatable("command.ultimatemodadditions.rent_paid", Money.format(price),
                            RentService.duration(RentService.paidUntil(team) - RentService.now(server))).withStyle(ChatFormatting.GREEN));
                    case NO_FUNDS -> player.sendSystemMessage(Component.translatable("command.ultimatemodadditions.money_no_funds").withStyle(ChatFormatting.RED));
                    case AHEAD -> player.sendSystemMessage(Component.translatable("command.ultimatemodadditions.rent_ahead").withStyle(ChatFormatting.YELLOW));
                    case NO_CHUNKS -> player.sendSystemMessage(Component.translatable("command.ultimatemodadditions.rent_status_none").withStyle(ChatFormatting.YELLOW));
                    default -> {
                    }
                }
            }

            // Both refreshes run for every outcome so the client shows the new balance and due
            // time. A failed payment also gets a refresh.
            BankService.sendOwn(player);
            sync(player, false);
        });
    }

    public static void sync(ServerPlayer player, boolean open) {
        MinecraftServer server = player.server;
        Team team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElse(null);
        int days = UMAConfig.COMMON.rentPeriodDays.get();
        long day = RentService.dayLength();
        RentSyncPayload payload;

        if (team == null) {
            // Placeholder snapshot for a player with no team: zero chunks, price "0", and -1 for
            // eviction time, which the overdue case never produces.
            payload = new RentSyncPayload(open, false, "", 0, "0", days, 0L, -1L, day, false);
        } else {
            int chunks = RentService.claimCount(team);
            long now = RentService.now(server);
            long paidUntil = RentService.paidUntil(team);
            long overdueSince = RentService.overdueSince(team);
            long grace = (long) (UMAConfig.COMMON.rentGraceDays.get() * day);
            // paidUntil reads 0 when rent never started, which gives 0. Once past due this goes
            // negative rather than being clamped.
            long untilDue = paidUntil > 0L ? paidUntil - now : 0L;
            // -1 means not overdue. Otherwise it is the remaining grace, floored at 0. Example: 3
            // real grace days (259,200,000 ms) with overdue_since one day ago gives 172,800,000.
            long untilEviction = overdueSince > 0L ? Math.max(0L, grace - (now - overdueSince)) : -1L;
            // Matches the AHEAD check in payNow: paying is offered only while at most one period
            // remains before the due time.
            boolean canPay = chunks > 0 && untilDue <= RentService.period();
            // The price in cents travels as a decimal string because it is a BigInteger.
            payload = new RentSyncPayload(open, true, team.getName().getString(), chunks, RentService.price(chunks).toString(),
                    days, untilDue, untilEviction, day, canPay);
        }

        PacketDistributor.sendToPlayer(player, payload);
    }
}
