// Stand-in for an FTB Quests reward type: its id, how to make a reward of it, and its icon.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class RewardType {
    /** Makes a reward of this type for a quest. */
    @FunctionalInterface
    public interface Provider {
        Reward create(long id, Quest quest);
    }

    private final ResourceLocation typeId;
    private final Provider provider;
    private final Supplier<Icon> iconSupplier;

    public RewardType(ResourceLocation typeId, Provider provider, Supplier<Icon> iconSupplier) {
        this.typeId = typeId;
        this.provider = provider;
        this.iconSupplier = iconSupplier;
    }

    /** The type's name: ftbquests.reward.<namespace>.<path>. */
    public MutableComponent getDisplayName() {
        return Component.translatable("ftbquests.reward." + typeId.getNamespace() + "." + typeId.getPath());
    }

    /** As the quest editor does when a reward of this type is added to a quest. */
    public Reward createReward(long id, Quest quest) {
        return provider.create(id, quest);
    }
}
