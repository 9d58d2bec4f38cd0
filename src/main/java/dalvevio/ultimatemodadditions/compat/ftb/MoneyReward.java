/*
 * Stores a reward amount in mangos and a destination flag. It writes them to NBT and to the
 * network buffer, offers them in the quest editor, and pays them out on claim. Claiming converts
 * mangos to cents with Money.toCents and hands them to Payout.give with ACCOUNT or CASH as the
 * target. Whatever Payout reports as given is what the player is notified of.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftblibrary.config.ConfigGroup;
import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.net.NotifyRewardMessage;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.currency.Wealth;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * An FTB Quests reward paying money. The amount is stored in mangos; the conversion
 * to cents happens only at payout.
 *
 * toAccount: true → paid to the recipient's bank account, false → paid as cash.
 */
public class MoneyReward extends Reward {

    /** Default reward in mangos. */
    private static final long DEFAULT_AMOUNT = 100L;
    /**
     * Mangos, not cents. The editor bounds it to 1 to Long.MAX_VALUE / 200, with 100 as the
     * default.
     */
    private long amount = DEFAULT_AMOUNT;
    /**
     * True sends the payout to the bank account and false pays it as cash.
     */
    private boolean toAccount = true;

    public MoneyReward(long id, Quest quest) {
        super(id, quest);
    }

    /**
     * Returns null if FtbQuestsModule.onConstruct has not yet run.
     */
    public RewardType getType() {
        return FtbQuestsModule.money;
    }

    @Override
    public void writeData(CompoundTag nbt, HolderLookup.Provider provider) {
        super.writeData(nbt, provider);
        nbt.putLong("amount", amount);
        nbt.putBoolean("to_account", toAccount);
    }

    @Override
    public void readData(CompoundTag nbt, HolderLookup.Provider provider) {
        super.readData(nbt, provider);
        // An absent key falls back to 100 mangos, so older or hand-written data still loads.
        amount = nbt.contains("amount") ? nbt.getLong("amount") : DEFAULT_AMOUNT;
        // a missing key means true
        toAccount = !nbt.contains("to_account") || nbt.getBoolean("to_account");
    }

    @Override
    public void writeNetData(RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        // The order must match readNetData: the amount as a var-long, then the flag.
        buffer.writeVarLong(amount);
        buffer.writeBoolean(toAccount);
    }

    @Override
    public void readNetData(RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        amount = buffer.readVarLong();
        toAccount = buffer.readBoolean();
    }

    @Override
    public void fillConfigGroup(ConfigGroup config) {
        super.fillConfigGroup(config);
        // The editor setters write straight into the fields. The name key is shared with the claim
        // message and the alt title.
        config.addLong("amount", amount, v -> amount = v, DEFAULT_AMOUNT, 1L, Long.MAX_VALUE / 200)
            .setNameKey("ftbquests.reward.ultimatemodadditions.money");
        config.addBool("to_account", toAccount, v -> toAccount = v, true)
            .setNameKey("ftbquests.reward.ultimatemodadditions.money.to_account");
    }

    /**
     * Computes the payout in cents, pays it, and returns early if nothing was given. That means no
     * notification is sent for a zero payout, even when notify is true.
     */
    public void claim(ServerPlayer player, boolean notify) {
        // Money.toCents returns a long, which is wrapped so it can go to Payout.give.
        BigInteger cents = BigInteger.valueOf(Money.toCents(amount));
        BigInteger given = Payout.give(player, cents,
            toAccount ? UMAConfig.PayTarget.ACCOUNT : UMAConfig.PayTarget.CASH);
        // signum() == 0 means a payout of exactly zero; the notification below is sent only for a
        // non-zero result.
        if (given.signum() == 0) {
            return;
        }
        if (notify) {
            Component text = Component.translatable("ftbquests.reward.ultimatemodadditions.money")
                .append(": ")
                .append(Component.empty()
                    .append("+").append(Money.format(given)).withStyle(ChatFormatting.GREEN));
            // Uses the same icon as the registered reward type, and passes the reward's own blur
            // setting through.
            NetworkManager.sendToPlayer(player, new NotifyRewardMessage(id, text,
                Icon.getIcon("ultimatemodadditions:item/20_lucas"), disableRewardScreenBlur));
        }
    }

    @Override
    public MutableComponent getAltTitle() {
        // Used as the title instead of a fixed name. It converts mangos with Wealth.centsOfMangos
        // and formats the result as money.
        return Component.translatable("ftbquests.reward.ultimatemodadditions.money")
            .append(": ")
            .append(Component.empty()
                .append("+").append(Money.format(Wealth.centsOfMangos(BigInteger.valueOf(amount))))
                .withStyle(ChatFormatting.GREEN));
    }

    /** Short label for the reward button. */
    public String getButtonText() {
        // Shows the raw mango count, grouped by Money.group, without converting it to cents.
        return "+" + Money.group(BigInteger.valueOf(amount));
    }
}
