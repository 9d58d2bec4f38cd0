/*
 * Adds the mod's client-side event handlers on the NeoForge client event bus. The end-of-tick
 * handler opens the skills screen when the skills key has been pressed, but only while a player
 * exists and no other screen is open. The tooltip handler appends a line for each skill
 * requirement an item stack carries, coloured by whether the local player's level in that skill
 * meets it. Both handlers read shared state only: the key mapping from UMAKeys, and skill data
 * from SkillManager and SyncedData.
 */
package dalvevio.ultimatemodadditions.client;

import java.util.List;

import dalvevio.ultimatemodadditions.client.screen.SkillsScreen;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.SkillDefinition;
import dalvevio.ultimatemodadditions.data.SkillRequirement;
import dalvevio.ultimatemodadditions.network.SyncedData;
import dalvevio.ultimatemodadditions.skills.PlayerSkills;
import dalvevio.ultimatemodadditions.skills.SkillManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "ultimatemodadditions", value = Dist.CLIENT)
public final class UMAClientEvents {
    private UMAClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Skipping while any screen is open means presses made inside a menu or chat do not open
        // the skills screen on top of it.
        if (mc.player == null || mc.screen != null) {
            return;
        }
        // The loop drains every queued press, so none stay pending and open the screen later.
        while (UMAKeys.OPEN_SKILLS.consumeClick()) {
            mc.setScreen(new SkillsScreen());
        }
    }

    /** Shows the level requirements of skill-gated items in their tooltip. */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Tooltips can be built with no entity attached, and the per-player level check below
        // needs one.
        if (!UMAConfig.COMMON.skillsEnabled.get() || event.getEntity() == null) {
            return;
        }
        List<SkillRequirement> requirements = SkillManager.requirementsForStack(event.getItemStack());
        if (requirements.isEmpty()) {
            return;
        }
        PlayerSkills skills = SkillManager.of(event.getEntity());
        event.getToolTip().add(Component.translatable("tooltip.ultimatemodadditions.requirements")
                .withStyle(ChatFormatting.GRAY));
        for (SkillRequirement requirement : requirements) {
            SkillDefinition def = SyncedData.skill(requirement.skill());
            // Falls back to the path of the skill id when no synced definition exists for it yet.
            String name = def != null ? def.name() : requirement.skill().getPath();
            // A requirement counts as met when the player's level equals or exceeds it; for
            // example, level 3 against a requirement of 3 is green.
            boolean met = skills.level(requirement.skill()) >= requirement.level();
            event.getToolTip().add(Component.literal(" " + name + " " + requirement.level())
                    .withStyle(met ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
    }
}
