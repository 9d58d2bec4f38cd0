package dalvevio.ultimatemodadditions.jobs;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.data.JobAction;
import dalvevio.ultimatemodadditions.data.JobDefinition;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * All the logic for jobs that is not just storage or packets: joining, levelling, awarding. Everything here only
 * touches the state of the one player it is given, apart from the shared jobs board, which is kept in step with it.
 */
public final class JobsService
{
    private JobsService() {}

    public static Map<ResourceLocation, JobProgress> progress(ServerPlayer player)
    {
        return player.getData(UMAAttachments.JOBS);
    }

    public static Component displayName(ResourceLocation id, JobDefinition job)
    {
        // An empty name falls back to the path of the id.
        return Component.literal(job.name().isEmpty() ? id.getPath() : job.name());
    }

    /** @return whether the player actually joined; jobs that are unknown, already joined or over the cap do nothing */
    public static boolean join(ServerPlayer player, ResourceLocation id)
    {
        Map<ResourceLocation, JobProgress> jobs = progress(player);
        if (jobs.containsKey(id) || !UMAData.jobs().containsKey(id))
            return false;
        // The cap is enforced only here; employ skips it.
        if (jobs.size() >= UMAConfig.COMMON.jobsMaxPerPlayer.get())
            return false;
        jobs.put(id, JobProgress.start());
        JobsBoard.get(player.server).update(id, player.getUUID(), player.getGameProfile().getName(), JobProgress.start());
        return true;
    }

    /** @return whether the player actually had this job */
    public static boolean leave(ServerPlayer player, ResourceLocation id)
    {
        boolean removed = progress(player).remove(id) != null;
        if (removed)
            JobsBoard.get(player.server).remove(id, player.getUUID());
        return removed;
    }

    /** Pushes the whole list to the player, with this player's own progress and with up-to-date xp thresholds */
    public static void sync(ServerPlayer player, boolean open)
    {
        Map<ResourceLocation, JobProgress> mine = progress(player);
        List<JobsSyncPayload.JobView> views = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JobDefinition> entry : UMAData.jobs().entrySet())
        {
            JobDefinition job = entry.getValue();
            JobProgress progress = mine.get(entry.getKey());
            List<JobsSyncPayload.ActionView> actions = new ArrayList<>();
            for (JobAction action : job.actions())
                actions.add(new JobsSyncPayload.ActionView(action.type(), label(action), action.pay()));
            // A job the player has not joined is shown at level 1 with no experience, against the
            // level 1 threshold.
            int level = progress == null ? 1 : progress.level();
            List<JobsSyncPayload.TitleView> titles = new ArrayList<>();
            for (JobDefinition.Title title : job.titles())
                titles.add(new JobsSyncPayload.TitleView(title.level(), title.name()));
            List<JobsSyncPayload.RewardView> rewards = new ArrayList<>();
            for (JobDefinition.Reward reward : job.rewards())
            {
                List<ItemStack> items = new ArrayList<>();
                for (JobDefinition.RewardItem item : reward.items())
                    items.add(new ItemStack(item.item(), item.count()));
                rewards.add(new JobsSyncPayload.RewardView(reward.level(), reward.every(), reward.money(), items));
            }
            views.add(new JobsSyncPayload.JobView(entry.getKey(), displayName(entry.getKey(), job).getString(),
                    job.description(), job.icon(), job.maxLevel(), progress != null, level,
                    progress == null ? 0 : progress.xp(), job.xpNeeded(level), job.titleFor(level), titles, rewards, actions));
        }
        PacketDistributor.sendToPlayer(player, new JobsSyncPayload(open, UMAConfig.COMMON.jobsMaxPerPlayer.get(), views));
    }

    /** How an action is phrased when the client shows it: a translated block, entity or item name where possible */
    public static Component label(JobAction action)
    {
        String target = action.target();
        if (target.isEmpty())
            return Component.translatable("screen.ultimatemodadditions.job_anything");
        if (target.startsWith("#"))
            return Component.literal(target.substring(1).replaceFirst("^[^:]*:", ""));
        ResourceLocation id = ResourceLocation.tryParse(target);
        if (id == null)
            return Component.literal(target);
        // Exhaustive over the action types, so adding a type will not compile until it gets a case
        // here.
        return switch (action.type())
        {
            case BREAK_BLOCK, PLACE_BLOCK -> BuiltInRegistries.BLOCK.containsKey(id)
                    ? BuiltInRegistries.BLOCK.get(id).getName()
                    : Component.literal(target);
            case KILL_ENTITY, BREED, TAME -> BuiltInRegistries.ENTITY_TYPE.containsKey(id)
                    ? BuiltInRegistries.ENTITY_TYPE.get(id).getDescription()
                    : Component.literal(target);
            case CRAFT, SMELT, FISH, BREW, ENCHANT -> BuiltInRegistries.ITEM.containsKey(id)
                    ? BuiltInRegistries.ITEM.get(id).getDescription()
                    : Component.literal(target);
            // Explore actions read as "anything" whatever their target.
            case EXPLORE -> Component.translatable("screen.ultimatemodadditions.job_anything");
        };
    }

    /** The current day, used for counting the daily earnings limit */
    private static long today()
    {
        // Whole days since the Unix epoch in UTC, so the daily limit resets at midnight UTC, not
        // at the server's local midnight.
        return System.currentTimeMillis() / 86_400_000L;
    }

    public static void award(ServerPlayer player, JobAction.Type type, Predicate<JobAction> matcher)
    {
        award(player, type, 1, matcher);
    }

    /** Pays the first matching action of every job this player is in, capped by the daily limit, grows the jobs'
     *  experience and hands out the total money at once */
    public static void award(ServerPlayer player, JobAction.Type type, int times, Predicate<JobAction> matcher)
    {
        if (!UMAConfig.COMMON.jobsEnabled.get() || times <= 0)
            return;
        if (UMAConfig.COMMON.jobsIgnoreCreative.get() && player.isCreative())
            return;
        Map<ResourceLocation, JobProgress> jobs = progress(player);
        if (jobs.isEmpty())
            return;
        double income = UMAConfig.COMMON.jobsIncomeMultiplier.get();
        double experience = UMAConfig.COMMON.jobsXpMultiplier.get();
        double limit = UMAConfig.COMMON.jobsDailyLimit.get();
        long day = today();
        double paid = 0;
        JobsBoard board = JobsBoard.get(player.server);
        JobsBoosts boosts = JobsBoosts.get(player.server);
        // Iterates over a copy of the entries because each job's progress is written back into the
        // same map inside the loop.
        for (Map.Entry<ResourceLocation, JobProgress> entry : new ArrayList<>(jobs.entrySet()))
        {
            JobDefinition job = UMAData.jobs().get(entry.getKey());
            // Jobs that are no longer defined are skipped but kept in the player's progress.
            if (job == null)
                continue;
            JobAction hit = null;
            // Only the first matching action of each job pays, so the order of the actions in the
            // definition matters.
            for (JobAction action : job.actions())
                if (action.type() == type && matcher.test(action))
                {
                    hit = action;
                    break;
                }
            if (hit == null)
                continue;
            JobProgress current = entry.getValue();
            double boost = boosts.multiplier(entry.getKey().toString());
            // Boosts multiply the pay as well as the experience. For example, pay 2.0 × times 3 ×
            // income 1.5 × boost 1.0 × factor 1.0 gives 9.0.
            double pay = hit.pay() * times * income * boost * job.incomeFactor(current.level());
            if (limit > 0)
                pay = Math.max(0.0, Math.min(pay, limit - current.earnedOn(day)));
            paid += pay;
            // Experience is still granted when the daily limit has cut the pay to zero. Levels are
            // grown before the earnings are recorded on the result.
            JobProgress updated = grow(player, entry.getKey(), job, current, hit.xp() * times * experience * boost).earn(pay, day);
            jobs.put(entry.getKey(), updated);
            board.update(entry.getKey(), player.getUUID(), player.getGameProfile().getName(), updated);
        }
        // Money from all jobs is rounded to cents once, so several tiny amounts can add up to a
        // payout where each alone would round to nothing.
        long cents = Math.round(paid * Money.toCents(1L));
        if (cents <= 0)
            return;
        BigInteger paidOut = Payout.give(player, BigInteger.valueOf(cents), UMAConfig.COMMON.jobsPayTo.get());
        // The message shows what Payout.give reports as handed out, which is not necessarily the
        // amount asked for.
        if (paidOut.signum() > 0 && UMAConfig.COMMON.jobsShowIncome.get())
            player.displayClientMessage(Component.translatable("message.ultimatemodadditions.job_income",
                    Money.format(paidOut)).withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * Adds experience and walks the level-ups it reaches over: every level has its own threshold, climbed in order, and
     * whatever spills over above a level carries on towards the next one that is needed. Leftover experience at the max
     * level is just thrown away. Landing on a level gives that level's rewards and announces it; without a level-up, it
     * may still warn about some part of the progress bar having been passed since the last time.
     */
    private static JobProgress grow(ServerPlayer player, ResourceLocation id, JobDefinition job, JobProgress current, double gained)
    {
        int level = current.level();
        // The Math.max guards against dividing by a zero threshold, both here and for the alert
        // below.
        double before = current.xp() / Math.max(1, job.xpNeeded(level));
        double xp = current.xp() + gained;
        boolean leveled = false;
        // Several levels can be gained in one step, each announced and rewarded in order. The
        // max-level bound also ends the loop when a threshold is zero.
        while (level < job.maxLevel() && xp >= job.xpNeeded(level))
        {
            xp -= job.xpNeeded(level);
            level++;
            leveled = true;
            announceLevel(player, id, job, level);
            giveRewards(player, job, level);
        }
        // At the max level the bar is kept empty. Progress alerts are only checked when no level
        // was gained, since the fractions compare positions on the same level's bar.
        if (level >= job.maxLevel())
            xp = 0;
        else if (!leveled)
            progressAlert(player, id, job, before, xp / Math.max(1, job.xpNeeded(level)));
        return current.with(level, xp);
    }

    /** Warns about every configured mark on the bar that this step passed, however big the step was */
    private static void progressAlert(ServerPlayer player, ResourceLocation id, JobDefinition job, double before, double after)
    {
        for (int percent : UMAConfig.COMMON.jobsProgressAlerts.get())
        {
            double mark = percent / 100.0;
            // A mark counts only when it is crossed in this step. For example, going from 0.4 to
            // 0.6 fires 50, but starting exactly at 0.5 does not fire it again.
            if (before < mark && after >= mark)
                player.displayClientMessage(Component.translatable("message.ultimatemodadditions.job_progress",
                        displayName(id, job), percent).withStyle(ChatFormatting.AQUA), true);
        }
    }

    private static void giveRewards(ServerPlayer player, JobDefinition job, int level)
    {
        for (JobDefinition.Reward reward : job.rewards())
        {
            // Only levels actually landed on in the loop above come here, so setLevel never hands
            // out rewards.
            if (!reward.reaches(level))
                continue;
            if (reward.money() > 0)
                Payout.give(player, BigInteger.valueOf(Math.round(reward.money() * Money.toCents(1L))),
                        UMAConfig.COMMON.jobsPayTo.get());
            for (JobDefinition.RewardItem item : reward.items())
            {
                ItemStack stack = new ItemStack(item.item(), item.count());
                // Whatever does not fit in the inventory is dropped at the player.
                if (!player.getInventory().add(stack))
                    player.drop(stack, false);
            }
            // Commands run as the server with their output suppressed, and %player% is replaced by
            // the profile name.
            if (UMAConfig.COMMON.jobsRewardCommands.get())
                for (String command : reward.commands())
                    player.server.getCommands().performPrefixedCommand(
                            player.server.createCommandSourceStack().withSuppressedOutput(),
                            command.replace("%player%", player.getGameProfile().getName()));
            player.sendSystemMessage(Component.translatable("message.ultimatemodadditions.job_reward", level)
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }

    /** The chat line and the big title next to it; the title's name for this level is added to the line when it has one */
    private static void announceLevel(ServerPlayer player, ResourceLocation id, JobDefinition job, int level)
    {
        String title = job.titleFor(level);
        Component message = title.isEmpty()
                ? Component.translatable("message.ultimatemodadditions.job_level_up", displayName(id, job), level)
                : Component.translatable("message.ultimatemodadditions.job_level_up_title", displayName(id, job), level, title);
        // The message is copied so it can be styled.
        player.sendSystemMessage(message.copy().withStyle(ChatFormatting.GOLD));
        // Timings are in ticks (fade in 10, stay 50, fade out 15), sent before the texts they
        // apply to.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 50, 15));
        player.connection.send(new ClientboundSetTitleTextPacket(
                Component.translatable("message.ultimatemodadditions.job_level_title", level).withStyle(ChatFormatting.GOLD)));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                displayName(id, job).copy().withStyle(ChatFormatting.YELLOW)));
    }

    /** Sets the level directly, clamped to the job's range, and resets the bar towards the next level */
    public static boolean setLevel(ServerPlayer player, ResourceLocation id, int level)
    {
        JobDefinition job = UMAData.jobs().get(id);
        JobProgress current = progress(player).get(id);
        if (job == null || current == null)
            return false;
        // For example, level 0 becomes 1 and level 200 with a max of 50 becomes 50. Experience is
        // reset to 0, and nothing is announced or rewarded.
        JobProgress updated = current.with(Math.max(1, Math.min(level, job.maxLevel())), 0);
        progress(player).put(id, updated);
        JobsBoard.get(player.server).update(id, player.getUUID(), player.getGameProfile().getName(), updated);
        return true;
    }

    /** Gives experience as if it had been earned for real, including any level-ups it brings */
    public static boolean addExperience(ServerPlayer player, ResourceLocation id, double xp)
    {
        JobDefinition job = UMAData.jobs().get(id);
        JobProgress current = progress(player).get(id);
        if (job == null || current == null)
            return false;
        JobProgress updated = grow(player, id, job, current, xp);
        progress(player).put(id, updated);
        JobsBoard.get(player.server).update(id, player.getUUID(), player.getGameProfile().getName(), updated);
        return true;
    }

    /** Joins a job without the cap on the number of jobs */
    public static boolean employ(ServerPlayer player, ResourceLocation id)
    {
        Map<ResourceLocation, JobProgress> jobs = progress(player);
        if (jobs.containsKey(id) || !UMAData.jobs().containsKey(id))
            return false;
        jobs.put(id, JobProgress.start());
        JobsBoard.get(player.server).update(id, player.getUUID(), player.getGameProfile().getName(), JobProgress.start());
        return true;
    }
}
