/*
 * Charges FTB Teams rent for their FTB Chunks claims and evicts teams that cannot pay. Per-team
 * state lives in a compound under the team's extra data, holding millisecond timestamps on one
 * clock. That clock is wall time, or overworld game time times 50. A tick counter runs checkAll
 * every rentCheckSeconds. processTeam then moves each team through start, downtime compensation,
 * due-soon warnings, automatic charging, overdue marking and eviction after grace. payNow and
 * payFrom handle manual payment. tell, announce and send deliver chat lines and optional titles.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Wealth;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class RentService {
    private static final String ROOT = "uma_rent";
    private static final String PAID_UNTIL = "paid_until";
    private static final String OVERDUE_SINCE = "overdue_since";
    private static final String NOTIFIED_AT = "notified_at";
    private static final String SEEN_AT = "seen_at";
    private static final String EVICTED = "evicted";
    private static final long REAL_DAY = 86_400_000L;
    /**
     * 24,000 ticks of one game day times 50 ms per tick, matching the scale now() uses for game
     * time.
     */
    private static final long GAME_DAY = 1_200_000L;
    /**
     * Tick counter shared across the server. It only advances while rent and bank are both
     * enabled.
     */
    private static int ticks;

    private RentService() {
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (!UMAConfig.COMMON.rentEnabled.get() || !UMAConfig.COMMON.bankEnabled.get()) {
            return;
        }

        ticks++;
        // Assumes 20 ticks per second. For example, 60 seconds waits 1,200 ticks.
        if (ticks < UMAConfig.COMMON.rentCheckSeconds.get() * 20) {
            return;
        }

        // The counter resets before the manager check, so an unloaded manager postpones the check
        // by a full interval.
        ticks = 0;
        MinecraftServer server = event.getServer();
        if (!FTBChunksAPI.api().isManagerLoaded() || !FTBTeamsAPI.api().isManagerLoaded()) {
            return;
        }

        // Runtime failures are logged here and do not leave the tick handler.
        try {
            checkAll(server);
        } catch (RuntimeException exception) {
            UMA.LOGGER.error("Claim rent check failed", exception);
        }
    }

    public static long dayLength() {
        return UMAConfig.COMMON.rentUseGameDays.get() ? GAME_DAY : REAL_DAY;
    }

    public static long now(MinecraftServer server) {
        // Game ticks times 50 put both clocks in milliseconds, so stored timestamps and config
        // durations compare directly.
        return UMAConfig.COMMON.rentUseGameDays.get() ? server.overworld().getGameTime() * 50L : System.currentTimeMillis();
    }

    public static long period() {
        // Example: 7 real days gives 604,800,000 ms.
        return UMAConfig.COMMON.rentPeriodDays.get() * dayLength();
    }

    /**
     * The cost is base plus per-chunk times chunks, in mangos, then converted to cents. For
     * example, base 10 and 2 per chunk with 5 chunks gives 20 mangos. BigInteger keeps large claim
     * counts from overflowing.
     */
    public static BigInteger price(int chunks) {
        BigInteger mangos = BigInteger.valueOf(UMAConfig.COMMON.rentBasePriceMangos.get())
                .add(BigInteger.valueOf(UMAConfig.COMMON.rentPricePerChunkMangos.get()).multiply(BigInteger.valueOf(chunks)));
        return Wealth.centsOfMangos(mangos);
    }

    /**
     * Returns the live compound stored in the team data, so writes to it change the team. A newly
     * created compound is attached without markDirty, so callers mark the team dirty after
     * writing.
     */
    public static CompoundTag state(Team team) {
        CompoundTag extra = team.getExtraData();
        if (extra.contains(ROOT)) {
            return extra.getCompound(ROOT);
        }

        CompoundTag created = new CompoundTag();
        extra.put(ROOT, created);
        return created;
    }

    public static int claimCount(Team team) {
        return FTBChunksAPI.api().getManager().getOrCreateData(team).getClaimedChunks().size();
    }

    public static long paidUntil(Team team) {
        // getLong yields 0 when the key is absent, so 0 means rent never started or was reset.
        return state(team).getLong(PAID_UNTIL);
    }

    public static long overdueSince(Team team) {
        return state(team).getLong(OVERDUE_SINCE);
    }

    /**
     * The extension starts from the later of paid_until and now. Early payments stack, while a
     * late payment does not pay for time already past. Example: paid_until two days ago means the
     * new value is now plus milliseconds. Extending also clears the overdue mark.
     */
    public static void extend(MinecraftServer server, Team team, long milliseconds) {
        CompoundTag rent = state(team);
        long base = Math.max(rent.getLong(PAID_UNTIL), now(server));
        rent.putLong(PAID_UNTIL, base + milliseconds);
        rent.remove(OVERDUE_SINCE);
        team.markDirty();
    }

    /**
     * Moves every stored deadline back as if milliseconds had elapsed, then processes the team at
     * once. seen_at is left unchanged, so the downtime compensation in processTeam does not undo
     * the shift.
     */
    public static void skip(MinecraftServer server, Team team, long milliseconds) {
        CompoundTag rent = state(team);
        for (String key : new String[]{PAID_UNTIL, OVERDUE_SINCE, NOTIFIED_AT}) {
            if (rent.contains(key)) {
                rent.putLong(key, rent.getLong(key) - milliseconds);
            }
        }
        team.markDirty();
        checkNow(server, team);
    }

    public static long untilDue(MinecraftServer server, Team team) {
        CompoundTag rent = state(team);
        // Reports 0 both when rent never started and while overdue.
        if (!rent.contains(PAID_UNTIL) || rent.contains(OVERDUE_SINCE)) {
            return 0L;
        }
        return Math.max(0L, rent.getLong(PAID_UNTIL) - now(server));
    }

    /**
     * When not overdue, this is the remaining paid time plus a full grace, which is the earliest
     * eviction if the next charge fails. Once overdue, it is the grace left, floored at 0.
     */
    public static long untilEviction(MinecraftServer server, Team team) {
        CompoundTag rent = state(team);
        long grace = (long) (UMAConfig.COMMON.rentGraceDays.get() * dayLength());
        if (!rent.contains(OVERDUE_SINCE)) {
            return untilDue(server, team) + grace;
        }
        return Math.max(0L, grace - (now(server) - rent.getLong(OVERDUE_SINCE)));
    }

    /**
     * Unlike checkAll, this does not skip server teams. It only skips teams with no claims.
     */
    public static void checkNow(MinecraftServer server, Team team) {
        if (!FTBChunksAPI.api().isManagerLoaded()) {
            return;
        }

        int chunks = claimCount(team);
        if (chunks > 0) {
            processTeam(server, team, chunks);
        }
    }

    /**
     * Removing the whole compound makes the next processTeam treat the team as brand new.
     */
    public static void reset(Team team) {
        team.getExtraData().remove(ROOT);
        team.markDirty();
    }

    public enum PayResult {
        PAID, NO_CHUNKS, AHEAD, NO_FUNDS
    }

    public static PayResult payNow(MinecraftServer server, Team team, ServerPlayer player) {
        int chunks = claimCount(team);
        if (chunks == 0) {
            return PayResult.NO_CHUNKS;
        }
        // Paying is refused while more than one period remains. Since payFrom adds a period, a
        // team can be at most two periods ahead.
        if (paidUntil(team) - now(server) > period()) {
            return PayResult.AHEAD;
        }
        // Only the clicking player's own account is charged here, not the team bank or other
        // members.
        return payFrom(server, team, player.getUUID(), price(chunks)) ? PayResult.PAID : PayResult.NO_FUNDS;
    }

    /**
     * withdraw may take less than asked. Any partial amount is deposited back, so a failed payment
     * leaves the payer's balance as it was. On success only outsiders are told, through announce.
     */
    public static boolean payFrom(MinecraftServer server, Team team, UUID payer, BigInteger cents) {
        BigInteger taken = BankService.withdraw(server, payer, cents);
        if (taken.compareTo(cents) < 0) {
            BankService.deposit(server, payer, taken);
            return false;
        }

        extend(server, team, period());
        announce(server, team, Component.translatable("message.ultimatemodadditions.rent_short_paid", Money.format(cents))
                .withStyle(ChatFormatting.GREEN), true);
        return true;
    }

    private static void checkAll(MinecraftServer server) {
        ClaimedChunkManager manager = FTBChunksAPI.api().getManager();
        // The entries are copied before iterating, because processTeam can unclaim chunks during
        // the loop when it evicts a team.
        Map<UUID, Collection<ClaimedChunk>> byTeam = manager.getClaimedChunksByTeam(chunk -> true);
        for (Map.Entry<UUID, Collection<ClaimedChunk>> entry : new ArrayList<>(byTeam.entrySet())) {
            Team team = FTBTeamsAPI.api().getManager().getTeamByID(entry.getKey()).orElse(null);
            // Teams whose ID no longer resolves are skipped. Server teams are also skipped when
            // the config asks for it.
            if (team != null && (!UMAConfig.COMMON.rentSkipServerTeams.get() || !team.isServerTeam())) {
                processTeam(server, team, entry.getValue().size());
            }
        }
    }

    private static void processTeam(MinecraftServer server, Team team, int chunks) {
        CompoundTag rent = state(team);
        long now = now(server);
        long interval = UMAConfig.COMMON.rentCheckSeconds.get() * 1000L;
        if (!rent.contains(PAID_UNTIL)) {
            // First time this team is seen: start its rent, optionally with a free first period.
            boolean free = UMAConfig.COMMON.rentFirstPeriodFree.get() && !rent.getBoolean(EVICTED);
            rent.remove(EVICTED);
            // Without a free period, paid_until equals now, so the code falls through and charges
            // immediately. A team that was evicted loses the free period, and the evicted flag is
            // used up here.
            rent.putLong(PAID_UNTIL, free ? now + period() : now);
            rent.putLong(SEEN_AT, now);
            team.markDirty();
            if (free) {
                return;
            }
        }

        // After a long pause (e.g. the server was stopped), push the deadlines forward by the missed time.
        long gap = now - rent.getLong(SEEN_AT);
        // Fires only when more than three check intervals passed between visits, for example over
        // 180,000 ms with 60-second checks. The gap is added to paid_until and overdue_since so
        // the downtime does not count toward payment or grace. notified_at is not shifted.
        if (rent.contains(SEEN_AT) && gap > interval * 3L) {
            rent.putLong(PAID_UNTIL, rent.getLong(PAID_UNTIL) + gap);
            if (rent.contains(OVERDUE_SINCE)) {
                rent.putLong(OVERDUE_SINCE, rent.getLong(OVERDUE_SINCE) + gap);
            }
        }
        rent.putLong(SEEN_AT, now);
        team.markDirty();

        long paidUntil = rent.getLong(PAID_UNTIL);
        BigInteger cost = price(chunks);
        long warnWindow = (long) (UMAConfig.COMMON.rentWarnDays.get() * dayLength());
        // Messages repeat at most every quarter day: 6 hours on the real clock, or 300,000 ms on
        // the game clock.
        long throttle = dayLength() / 4L;

        if (now < paidUntil) {
            // Still paid up: warn at most once per throttle when the due date is near.
            if (warnWindow > 0L && paidUntil - now <= warnWindow && now - rent.getLong(NOTIFIED_AT) >= throttle) {
                // notified_at reads 0 when absent, so the first warning inside the window passes
                // the throttle.
                rent.putLong(NOTIFIED_AT, now);
                tell(server, team, Component.translatable("message.ultimatemodadditions.rent_due_soon",
                        Money.format(cost), duration(paidUntil - now)).withStyle(ChatFormatting.YELLOW),
                        Component.translatable("message.ultimatemodadditions.rent_short_due_soon",
                        duration(paidUntil - now)).withStyle(ChatFormatting.YELLOW), false);
            }
            return;
        }

        if (charge(server, team, cost)) {
            // A new period counts from now, not from the old paid_until, so time spent overdue is
            // never billed.
            rent.putLong(PAID_UNTIL, now + period());
            rent.remove(OVERDUE_SINCE);
            rent.putLong(NOTIFIED_AT, now);
            team.markDirty();
            tell(server, team, Component.translatable("message.ultimatemodadditions.rent_paid",
                    Money.format(cost), duration(period())).withStyle(ChatFormatting.GREEN),
                    Component.translatable("message.ultimatemodadditions.rent_short_paid",
                    Money.format(cost)).withStyle(ChatFormatting.GREEN), true);
            return;
        }

        long grace = (long) (UMAConfig.COMMON.rentGraceDays.get() * dayLength());
        // On the first failed charge the team is marked overdue and told about the grace. With
        // zero grace, it falls through to eviction in the same pass.
        if (!rent.contains(OVERDUE_SINCE)) {
            rent.putLong(OVERDUE_SINCE, now);
            rent.putLong(NOTIFIED_AT, now);
            team.markDirty();
            tell(server, team, Component.translatable("message.ultimatemodadditions.rent_failed",
                    Money.format(cost), duration(grace)).withStyle(ChatFormatting.RED),
                    Component.translatable("message.ultimatemodadditions.rent_short_failed",
                    duration(grace)).withStyle(ChatFormatting.RED), false);
            if (grace > 0L) {
                return;
            }
        }

        long overdue = rent.getLong(OVERDUE_SINCE);
        if (now - overdue >= grace) {
            int removed = unclaimAll(server, team);
            // reset must run before the evicted flag is written, since reset drops the whole
            // compound. The flag is what later denies this team a free first period.
            reset(team);
            state(team).putBoolean(EVICTED, true);
            team.markDirty();
            tell(server, team, Component.translatable("message.ultimatemodadditions.rent_evicted", removed)
                    .withStyle(ChatFormatting.RED),
                    Component.translatable("message.ultimatemodadditions.rent_short_evicted", removed)
                    .withStyle(ChatFormatting.RED), false);
            return;
        }

        // Overdue but the bank is still short: keep nudging until the grace runs out.
        if (now - rent.getLong(NOTIFIED_AT) >= throttle) {
            rent.putLong(NOTIFIED_AT, now);
            team.markDirty();
            // The time shown is the grace left: grace minus the time already spent overdue.
            tell(server, team, Component.translatable("message.ultimatemodadditions.rent_failed",
                    Money.format(cost), duration(grace - (now - overdue))).withStyle(ChatFormatting.RED),
                    Component.translatable("message.ultimatemodadditions.rent_short_failed",
                    duration(grace - (now - overdue))).withStyle(ChatFormatting.RED), false);
        }
    }

    /**
     * Zero cost always succeeds. Payers are tried in order: the team bank if enabled and usable,
     * then the owner, then the other members if configured. Balances are summed first, so when the
     * total is short nobody is charged. Otherwise each payer pays up to what is still owed.
     * Example: a cost of 500 with a bank of 300 and an owner holding 400 takes 300 and then 200.
     */
    private static boolean charge(MinecraftServer server, Team team, BigInteger cents) {
        if (cents.signum() == 0) {
            return true;
        }

        List<UUID> payers = new ArrayList<>();
        if (UMAConfig.COMMON.teamBankPaysRent.get() && TeamBankCommands.usable(team)) {
            payers.add(TeamBankCommands.account(team));
        }
        payers.add(team.getOwner());
        if (UMAConfig.COMMON.rentChargeMembers.get()) {
            for (UUID member : team.getMembers()) {
                // The owner was already added, so it is skipped here to avoid charging the owner
                // twice.
                if (!member.equals(team.getOwner())) {
                    payers.add(member);
                }
            }
        }

        BigInteger total = BigInteger.ZERO;
        for (UUID payer : payers) {
            total = total.add(BankService.balance(server, payer));
        }
        if (total.compareTo(cents) < 0) {
            return false;
        }

        BigInteger left = cents;
        for (UUID payer : payers) {
            left = left.subtract(BankService.withdraw(server, payer, left));
            if (left.signum() == 0) {
                break;
            }
        }
        return true;
    }

    public static int unclaimAll(MinecraftServer server, Team team) {
        ChunkTeamData data = FTBChunksAPI.api().getManager().getOrCreateData(team);
        CommandSourceStack source = server.createCommandSourceStack();
        int removed = 0;
        // Iterates a copy because unclaiming changes the team's claim list. Only successful
        // unclaims are counted.
        for (ClaimedChunk chunk : new ArrayList<>(data.getClaimedChunks())) {
            if (data.unclaim(source, chunk.getPos(), false, true).isSuccess()) {
                removed++;
            }
        }
        return removed;
    }

    /**
     * Whole days, then the remainder scaled to 24 hours of that day length. Example: 129,600,000
     * ms on the real clock gives 1 day and 43,200,000 × 24 / 86,400,000 = 12 hours. Negative input
     * lands in the hours-only branch, floored at 0.
     */
    public static Component duration(long milliseconds) {
        long day = dayLength();
        long days = milliseconds / day;
        long hours = (milliseconds % day) * 24L / day;
        if (days > 0L) {
            return Component.translatable("message.ultimatemodadditions.rent_days_hours", days, hours);
        }
        return Component.translatable("message.ultimatemodadditions.rent_hours", Math.max(0L, hours));
    }

    /**
     * Online members get the full message, and the short subtitle is then offered to everyone else
     * through announce.
     */
    private static void tell(MinecraftServer server, Team team, Component message, Component subtitle, boolean payment) {
        for (ServerPlayer player : team.getOnlineMembers()) {
            send(player, message, subtitle);
        }
        announce(server, team, subtitle, payment);
    }

    public static void announce(MinecraftServer server, Team team, Component subtitle, boolean payment) {
        // Payments and notices each have their own broadcast switch. Team members are excluded
        // below because tell already reached them.
        boolean everyone = payment ? UMAConfig.COMMON.rentBroadcastPayments.get() : UMAConfig.COMMON.rentBroadcastNotices.get();
        if (!everyone) {
            return;
        }

        Component line = Component.translatable("message.ultimatemodadditions.rent_public", team.getName(), subtitle);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!team.getMembers().contains(player.getUUID())) {
                // Outsiders get one line containing the team name and the short text, used both as
                // the chat message and as the subtitle.
                send(player, line, line);
            }
        }
    }

    private static void send(ServerPlayer player, Component message, Component subtitle) {
        player.sendSystemMessage(message);
        if (UMAConfig.COMMON.rentTitles.get()) {
            // The timing is sent before the texts: 10 ticks fade in, 100 ticks shown, 20 ticks
            // fade out. The title is fixed and the subtitle carries the message.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 100, 20));
            player.connection.send(new ClientboundSetTitleTextPacket(Component.translatable("message.ultimatemodadditions.rent_title")
                    .withStyle(ChatFormatting.GOLD)));
            player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
        }
    }
}
