/*
 * Registers the money reward type with FTB Quests at mod construction and keeps it where
 * MoneyReward can find it.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.compat.CompatModule;

import net.neoforged.bus.api.IEventBus;

/**
 * FTB Quests integration: registers the money reward type.
 */
public class FtbQuestsModule implements CompatModule {

    /** The registered money reward type. */
    public static RewardType money;

    @Override
    public void onConstruct(IEventBus modBus) {
        // MoneyReward.getType reads this field, so onConstruct must run before any money reward
        // asks for its type. The id comes from UMA.id("money").
        money = RewardTypes.register(UMA.id("money"), MoneyReward::new,
            () -> Icon.getIcon("ultimatemodadditions:item/20_lucas"));
    }
}
