package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.List;
import java.util.Optional;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.registry.UMADataComponents;
import dalvevio.ultimatemodadditions.registry.UMAItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A debit card. Every card is bound to its first user by id and name; the
 * binding is stored as a data component.
 *
 * <p>The card never carries money. It is the key: the ATM opens for it, and a
 * purchase can draw on the {@link BankService account} it identifies. A card
 * without an owner cannot reach the account.
 */
public class DebitCardItem extends Item {
    public DebitCardItem(Item.Properties properties) {
        super(properties);
    }

    /** The bound owner, or {@code null} while the card is unbound. */
    public static CardOwner owner(ItemStack card) {
        return card.get(UMADataComponents.CARD_OWNER);
    }

    /** Whether {@code player} is allowed to use {@code card} at all. */
    public static boolean usableBy(ItemStack card, Player player) {
        CardOwner owner = owner(card);
        if (owner == null) return false;
        // When cardBoundToOwner is off, any player may use a bound card. An unbound card is never
        // usable, whatever the config.
        return !UMAConfig.COMMON.cardBoundToOwner.get() || owner.id().equals(player.getUUID());
    }

    /** Issue a freshly-bound card for {@code owner}. */
    public static ItemStack create(Player owner) {
        ItemStack card = new ItemStack(UMAItems.DEBIT_CARD.get());
        card.set(UMADataComponents.CARD_OWNER, new CardOwner(owner.getUUID(), owner.getGameProfile().getName()));
        return card;
    }

    /**
     * The first card in this player's inventory that they may use, or empty
     * when there is none.
     */
    public static ItemStack findUsable(Player player) {
        // Stacks are scanned in the order Money.stacks returns them. Unbound cards and cards bound
        // to someone else are skipped because usableBy rejects them.
        for (ItemStack stack : Money.stacks(player)) {
            if (stack.getItem() instanceof DebitCardItem && usableBy(stack, player)) return stack;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success. Binding, the ownership check and the balance message
        // all happen on the server.
        if (level.isClientSide) return InteractionResultHolder.success(stack);

        if (player instanceof ServerPlayer sp) {
            // The first player to use an unbound card claims it, so the usableBy check below
            // always passes for a card bound on this click.
            if (owner(stack) == null) {
                stack.set(UMADataComponents.CARD_OWNER, new CardOwner(player.getUUID(), player.getGameProfile().getName()));
            }
            if (!usableBy(stack, player)) {
                sp.displayClientMessage(Component.translatable("message.ultimatemodadditions.card_not_yours").withStyle(ChatFormatting.RED), true);
                return InteractionResultHolder.fail(stack);
            }
            // This is the card owner's balance, not the user's. The two differ only when cards are
            // not bound to their owner.
            BigInteger balance = BankService.balance(sp.server, owner(stack).id());
            sp.displayClientMessage(Component.translatable("message.ultimatemodadditions.card_balance", Money.format(balance)).withStyle(ChatFormatting.GOLD), true);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        if (!UMAConfig.COMMON.cashPreview.get()) return Optional.empty();
        return Optional.of(CashPreview.card());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        CardOwner owner = owner(stack);
        // An unbound card shows only the unbound line, with no number or name.
        if (owner == null) {
            tooltip.add(Component.translatable("tooltip.ultimatemodadditions.card_unbound").withStyle(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(Component.translatable("tooltip.ultimatemodadditions.card_number", owner.maskedNumber()).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.ultimatemodadditions.card_owner", owner.name()).withStyle(ChatFormatting.GRAY));
    }
}
