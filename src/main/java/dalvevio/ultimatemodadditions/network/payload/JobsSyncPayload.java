/*
 * Network payload carrying the jobs screen: an open flag, a job limit and one JobView per job.
 * Each JobView holds the job's progress, its ladder of titles, level rewards and paid actions. The
 * nested view records are plain data. write and read encode them by hand in one fixed order, with
 * every list prefixed by its size. The icon travels as a numeric item registry id and labels as
 * components, so both sides need matching registries.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.JobAction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record JobsSyncPayload(boolean open, int maxJobs, List<JobView> jobs) implements CustomPacketPayload {
    /**
     * One paid action: its JobAction type, sent by ordinal, a display label sent as a full
     * Component, and the pay as a double.
     */
    public record ActionView(JobAction.Type type, Component label, double pay) {}
    public record TitleView(int level, String name) {}
    public record RewardView(int level, int every, double money, List<ItemStack> items) {}
    /**
     * icon is an Item, not a stack, so only its registry id crosses the wire and no count or
     * components are sent.
     */
    public record JobView(ResourceLocation id, String name, String description, Item icon,
                          int maxLevel, boolean joined, int level,
                          double xp, double xpNeeded, String title,
                          List<TitleView> titles, List<RewardView> rewards,
                          List<ActionView> actions) {}

    public static final Type<JobsSyncPayload> TYPE = new Type<>(UMA.id("jobs_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, JobsSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> write(buf, p),
            JobsSyncPayload::read
    );

    private static void write(RegistryFriendlyByteBuf buf, JobsSyncPayload payload) {
        buf.writeBoolean(payload.open);
        buf.writeVarInt(payload.maxJobs);
        buf.writeVarInt(payload.jobs.size());
        for (JobView job : payload.jobs) {
            // Strings use writeUtf's default length limit, except description, which is capped at
            // 1024. A longer description makes encoding throw rather than being cut short.
            buf.writeResourceLocation(job.id);
            buf.writeUtf(job.name);
            buf.writeUtf(job.description, 1024);
            // The numeric id in BuiltInRegistries.ITEM only means the same item while both sides
            // have the same registry order. read turns it back into an Item with byId.
            buf.writeVarInt(BuiltInRegistries.ITEM.getId(job.icon));
            buf.writeVarInt(job.maxLevel);
            buf.writeBoolean(job.joined);
            buf.writeVarInt(job.level);
            buf.writeDouble(job.xp);
            buf.writeDouble(job.xpNeeded);
            // title is a single string, written apart from the titles list of level and name pairs
            // that follows.
            buf.writeUtf(job.title);
            buf.writeVarInt(job.titles.size());
            for (TitleView title : job.titles) {
                buf.writeVarInt(title.level);
                buf.writeUtf(title.name);
            }
            buf.writeVarInt(job.rewards.size());
            for (RewardView reward : job.rewards) {
                buf.writeVarInt(reward.level);
                buf.writeVarInt(reward.every);
                buf.writeDouble(reward.money);
                buf.writeVarInt(reward.items.size());
                for (ItemStack item : reward.items) {
                    ItemStack.STREAM_CODEC.encode(buf, item);
                }
            }
            buf.writeVarInt(job.actions.size());
            for (ActionView action : job.actions) {
                buf.writeEnum(action.type);
                // ComponentSerialization.STREAM_CODEC keeps the label's structure, such as styling
                // or translation keys, instead of a flattened string.
                ComponentSerialization.STREAM_CODEC.encode(buf, action.label);
                buf.writeDouble(action.pay);
            }
        }
    }

    /**
     * Reads in exactly write's order. The 1024 limit on description has to match the writer's,
     * because readUtf throws when a received string exceeds it.
     */
    private static JobsSyncPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        int maxJobs = buf.readVarInt();
        int count = buf.readVarInt();
        List<JobView> jobs = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ResourceLocation id = buf.readResourceLocation();
            String name = buf.readUtf();
            String description = buf.readUtf(1024);
            // BuiltInRegistries.ITEM is a defaulted registry, so an id it does not know resolves
            // to its default item.
            Item icon = BuiltInRegistries.ITEM.byId(buf.readVarInt());
            int maxLevel = buf.readVarInt();
            boolean joined = buf.readBoolean();
            int level = buf.readVarInt();
            double xp = buf.readDouble();
            double xpNeeded = buf.readDouble();
            String title = buf.readUtf();
            int titleCount = buf.readVarInt();
            List<TitleView> titles = new ArrayList<>(titleCount);
            for (int j = 0; j < titleCount; j++) {
                // Arguments are evaluated left to right, so level is read before name, which
                // matches write.
                titles.add(new TitleView(buf.readVarInt(), buf.readUtf()));
            }
            int rewardCount = buf.readVarInt();
            List<RewardView> rewards = new ArrayList<>(rewardCount);
            for (int j = 0; j < rewardCount; j++) {
                int rewardLevel = buf.readVarInt();
                int every = buf.readVarInt();
                double money = buf.readDouble();
                int itemCount = buf.readVarInt();
                List<ItemStack> items = new ArrayList<>(itemCount);
                for (int index = 0; index < itemCount; index++) {
                    items.add(ItemStack.STREAM_CODEC.decode(buf));
                }
                rewards.add(new RewardView(rewardLevel, every, money, items));
            }
            int actionCount = buf.readVarInt();
            List<ActionView> actions = new ArrayList<>(actionCount);
            for (int j = 0; j < actionCount; j++) {
                // The action type comes back by ordinal, so JobAction.Type must declare its
                // constants in the same order on both sides.
                JobAction.Type actionType = buf.readEnum(JobAction.Type.class);
                Component actionLabel = ComponentSerialization.STREAM_CODEC.decode(buf);
                double actionPay = buf.readDouble();
                actions.add(new ActionView(actionType, actionLabel, actionPay));
            }
            jobs.add(new JobView(id, name, description, icon, maxLevel, joined, level, xp, xpNeeded, title, titles, rewards, actions));
        }
        return new JobsSyncPayload(open, maxJobs, jobs);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
