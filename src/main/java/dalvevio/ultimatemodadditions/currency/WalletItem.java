/*
 * Defines the wallet item, whose balance is read from its own stack through WalletStorage. Using
 * it on the server warns when the balance is zero, pushes the balance to the client through
 * BankService and then opens a WalletMenu tied to the hand holding it. On the client, use only
 * reports success. Tooltips show the formatted balance and, when the config allows, a cash preview
 * image.
 */
package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.List;
import java.util.Optional;

import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The wallet: carries a balance and opens the wallet GUI on use.
 * Balance lives on the item stack ({@link WalletStorage}) so each wallet is separate.
 */
public class WalletItem extends Item {

    public WalletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success here; the menu is opened by the server's own call to
        // this method.
        if (level.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }
        if (player instanceof ServerPlayer sp) {
            BigInteger cents = WalletStorage.balance(stack);
            // An empty wallet only shows an action-bar warning (the true flag), and the menu still
            // opens.
            if (cents.signum() == 0) {
                sp.displayClientMessage(Component.translatable("message.ultimatemodadditions.wallet_empty")
                        .withStyle(ChatFormatting.RED), true);
            }
            // Sync the wallet balance to the client before opening the menu.
            BankService.sendWallet(sp, WalletStorage.balance(stack));
            // The hand is written into the opening data so the client builds its WalletMenu
            // against the same hand as the server.
            sp.openMenu(new SimpleMenuProvider(
                            (id, inv, p) -> new WalletMenu(id, inv, hand),
                            Component.translatable("container.ultimatemodadditions.wallet")),
                    buf -> buf.writeEnum(hand));
            return InteractionResultHolder.consume(stack);
        }
        // Reached on the server side only when the player is not a ServerPlayer.
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        if (!UMAConfig.COMMON.cashPreview.get()) return Optional.empty();
        return Optional.of(CashPreview.wallet());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.ultimatemodadditions.wallet_total",
                Money.format(WalletStorage.balance(stack))).withStyle(ChatFormatting.GOLD));
    }
}
