// Stand-in for an FTB Quests reward: belongs to a quest, is saved to NBT and the network, edited through a
// config group, and claimed by a player.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.config.ConfigGroup;
import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public abstract class Reward {
    private static final String DISABLE_BLUR = "disable_reward_screen_blur";

    public final long id;
    protected final Quest quest;
    /** Whether the reward popup leaves the screen behind it unblurred. */
    protected boolean disableRewardScreenBlur;

    public Reward(long id, Quest quest) {
        this.id = id;
        this.quest = quest;
    }

    public abstract RewardType getType();

    /** Gives the reward to the player; notify asks for the client popup. */
    public abstract void claim(ServerPlayer player, boolean notify);

    public void writeData(CompoundTag nbt, HolderLookup.Provider provider) {
        if (disableRewardScreenBlur) {
            nbt.putBoolean(DISABLE_BLUR, true);
        }
    }

    public void readData(CompoundTag nbt, HolderLookup.Provider provider) {
        disableRewardScreenBlur = nbt.getBoolean(DISABLE_BLUR);
    }

    public void writeNetData(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(disableRewardScreenBlur);
    }

    public void readNetData(RegistryFriendlyByteBuf buffer) {
        disableRewardScreenBlur = buffer.readBoolean();
    }

    public void fillConfigGroup(ConfigGroup config) {
        config.addBool(DISABLE_BLUR, disableRewardScreenBlur, value -> disableRewardScreenBlur = value, false);
    }

    /** The title shown when none is set: the type's name. */
    public MutableComponent getAltTitle() {
        return getType().getDisplayName();
    }

    public String getButtonText() {
        return "";
    }
}
