/*
 * Defines a usable item that credits skill points on the server, taking the count from the stack's
 * SKILL_POINTS data component (1 when absent), and shows that count in its tooltip. While the
 * skill system is enabled, each use consumes one item from the stack.
 */
package dalvevio.ultimatemodadditions.skills;

import java.util.List;

import dalvevio.ultimatemodadditions.registry.UMADataComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Consume to gain one or more Skill Points. Quantity is per-stack (the data component). */
public class SkillTomeItem extends Item {
    public SkillTomeItem(Properties properties) {
        super(properties);
    }

    public static int pointsOf(ItemStack stack) {
        Integer points = stack.get(UMADataComponents.SKILL_POINTS.get());
        // Stacks without the component count as one point.
        return points == null ? 1 : points;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client reports success without changing anything; the server does the granting and
        // consumption.
        if (level.isClientSide) return InteractionResultHolder.success(stack);
        // When skills are disabled the use passes and the tome is not consumed.
        if (player instanceof ServerPlayer serverPlayer && SkillManager.enabled()) {
            SkillManager.grantPoints(serverPlayer, pointsOf(stack));
            serverPlayer.displayClientMessage(
                    Component.translatable("message.ultimatemodadditions.points_gained", pointsOf(stack))
                            .withStyle(ChatFormatting.GREEN), true);
            // Only one item is used per use, even when the stack holds several tomes; that one
            // item grants the full point amount.
            stack.shrink(1);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.ultimatemodadditions.skill_tome", pointsOf(stack))
                .withStyle(ChatFormatting.GREEN));
    }
}
