// Stand-in for FTB Quests' reward type registry: every reward type by id.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RewardTypes {
    public static final Map<ResourceLocation, RewardType> TYPES = new LinkedHashMap<>();

    private RewardTypes() {
    }

    /** Registers a type (registering the same id again replaces it) and returns it. */
    public static RewardType register(ResourceLocation id, RewardType.Provider provider, Supplier<Icon> iconSupplier) {
        RewardType type = new RewardType(id, provider, iconSupplier);
        TYPES.put(id, type);
        return type;
    }
}
