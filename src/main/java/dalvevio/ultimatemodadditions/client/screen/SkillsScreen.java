/*
 * Client screen that lists every synced skill in a fixed-size centred panel, showing level,
 * next-level cost, experience progress and a detailed tooltip on hover. init centres the panel and
 * rebuilds the sorted skill list, which render, the click handler and the scroll handler all index
 * through the shared scroll offset. Each frame reads the player's skills afresh through
 * SkillManager instead of caching them. A left click on a row sends a LevelUpPayload carrying that
 * skill's id; the screen itself changes no skill data.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dalvevio.ultimatemodadditions.data.SkillDefinition;
import dalvevio.ultimatemodadditions.network.SyncedData;
import dalvevio.ultimatemodadditions.network.payload.LevelUpPayload;
import dalvevio.ultimatemodadditions.skills.PlayerSkills;
import dalvevio.ultimatemodadditions.skills.SkillManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class SkillsScreen extends Screen {
    /**
     * Panel size in GUI pixels: the list starts 38 pixels down and six 26-pixel rows end at 194,
     * leaving 20 pixels below.
     */
    private static final int WIDTH = 290;
    private static final int HEIGHT = 214;
    private static final int ROW_HEIGHT = 26;
    private static final int LIST_TOP = 38;
    private static final int LIST_LEFT = 8;

    /**
     * Colours are ARGB with a full alpha byte, so fills are opaque.
     */
    private static final int PANEL        = 0xFF141419;
    private static final int PANEL_EDGE   = 0xFF6A5B2E;
    private static final int PANEL_INNER_EDGE = 0xFF3B3323;
    private static final int LIST_BACKGROUND  = 0xFF101016; // Panel behind the list
    private static final int SLOT_FILL    = 0xFF2A2A33; // Item slots
    private static final int SLOT_SHADOW  = 0xFF101014;
    private static final int SLOT_LIGHT   = 0xFF5A5A6A;
    private static final int ROW_ODD      = 0xFF191922; // Alternating list rows
    private static final int ROW_EVEN     = 0xFF14141C;
    private static final int ROW_HOVER    = 0xFF2E2E3E;
    private static final int SEPARATOR    = 0xFF3A3A48;

    /**
     * Skill entries in display order; the scroll offset and clicked row indexes point into this
     * list.
     */
    private final List<Map.Entry<ResourceLocation, SkillDefinition>> skills = new ArrayList<>();

    private int left;
    private int top;
    /**
     * Index of the first visible skill; mouseScrolled keeps it between 0 and the skill count minus
     * the visible rows.
     */
    private int scroll;

    public SkillsScreen() {
        super(Component.translatable("screen.ultimatemodadditions.skills"));
    }

    @Override
    protected void init() {
        // Centres the panel; a 480-pixel-wide window gives left = (480 - 290) / 2 = 95.
        this.left = (this.width - WIDTH) / 2;
        this.top = (this.height - HEIGHT) / 2;

        // init also runs again when the window is resized, so the list is cleared before being
        // refilled to avoid duplicates.
        this.skills.clear();
        SyncedData.skills().entrySet().stream()
                .sorted(Comparator.comparingInt(entry -> entry.getValue().sortOrder()))
                .forEach(this.skills::add);
    }

    /**
     * Six rows at 26 pixels each give a 156-pixel list area.
     */
    private int visibleRows() {
        return 6;
    }

    /** Right edge of the list, relative to the panel's left side. */
    private int listRight() {
        // 290 - 8 - 12 = 270, which leaves room for the 4-pixel gap and the 8-pixel scrollbar
        // drawn to the right of the list.
        return WIDTH - LIST_LEFT - 12;
    }

    /**
     * Draws an 18x18 item slot whose top and left edges are dark and bottom and right edges light,
     * giving an inset look around a 16x16 item.
     */
    private void slot(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + 18, y + 18, SLOT_FILL);
        g.fill(x, y, x + 18, y + 1, SLOT_SHADOW);
        g.fill(x, y, x + 1, y + 18, SLOT_SHADOW);
        g.fill(x + 17, y + 1, x + 18, y + 18, SLOT_LIGHT);
        g.fill(x + 1, y + 17, x + 18, y + 18, SLOT_LIGHT);
    }

    /**
     * An empty override skips the blur pass, and the menu background becomes the plain translucent
     * overlay instead.
     */
    @Override protected void renderBlurredBackground(float partialTick) {}
    @Override protected void renderMenuBackground(GuiGraphics graphics) { renderTransparentBackground(graphics); }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(left, top, left + WIDTH, top + HEIGHT, PANEL);
        g.renderOutline(left, top, WIDTH, HEIGHT, PANEL_EDGE);
        g.renderOutline(left + 2, top + 2, WIDTH - 4, HEIGHT - 4, PANEL_INNER_EDGE);

        g.drawString(this.font, this.title, left + 10, top + 10, 0xFFE7C25A, true);
        // Without a player, an empty PlayerSkills is used, so the header still draws with empty
        // values.
        PlayerSkills data = minecraft != null && minecraft.player != null
                ? SkillManager.of(minecraft.player) : new PlayerSkills();
        Component points = Component.translatable("screen.ultimatemodadditions.points", data.points());
        // Right-aligns the points text 10 pixels from the panel's right edge by subtracting its
        // measured width.
        g.drawString(this.font, points, left + WIDTH - 10 - this.font.width(points), top + 10, 0xFF8AE28A, true);
        Component total = Component.translatable("screen.ultimatemodadditions.total_levels", totalLevels(data));
        g.drawString(this.font, total, left + 10, top + 22, 0xFF9A9AAA, true);
        g.fill(left + 7, top + 33, left + WIDTH - 7, top + 34, SEPARATOR);

        int rows = visibleRows();
        // The list background and outline reach 2 pixels beyond the row area on every side.
        g.fill(left + LIST_LEFT - 2, top + LIST_TOP - 2,
                left + listRight() + 2, top + LIST_TOP + rows * ROW_HEIGHT + 2,
                LIST_BACKGROUND);
        g.renderOutline(left + LIST_LEFT - 2, top + LIST_TOP - 2,
                listRight() - LIST_LEFT + 4, rows * ROW_HEIGHT + 4, SEPARATOR);
        scrollbar(g, rows);

        // Even with no skills, super.render still runs, so any screen widgets are drawn.
        if (skills.isEmpty()) {
            g.drawString(this.font, Component.translatable("screen.ultimatemodadditions.no_skills"),
                    left + LIST_LEFT + 4, top + LIST_TOP + 6, 0xFF8A8A8A, true);
            super.render(g, mouseX, mouseY, partialTick);
            return;
        }

        Map.Entry<ResourceLocation, SkillDefinition> hoveredSkill = null;
        // Guards the last page; with 8 skills and scroll 4, count = min(6, 4) = 4 rows.
        int count = Math.min(rows, skills.size() - scroll);
        for (int index = 0; index < count; index++) {
            Map.Entry<ResourceLocation, SkillDefinition> entry = skills.get(scroll + index);
            int y = top + LIST_TOP + index * ROW_HEIGHT;
            // The vertical test is half-open, so a pixel on a row boundary belongs to only one
            // row.
            boolean hovered = mouseX >= left + LIST_LEFT && mouseX <= left + listRight()
                    && mouseY >= y && mouseY < y + ROW_HEIGHT;
            if (hovered) {
                hoveredSkill = entry;
            }
            renderSkill(g, entry, data, scroll + index, y, hovered);
        }

        // Widgets are drawn after the rows and before the tooltip, so the tooltip appears above
        // everything.
        super.render(g, mouseX, mouseY, partialTick);

        if (hoveredSkill != null) {
            g.renderComponentTooltip(this.font, describe(hoveredSkill, data), mouseX, mouseY);
        }
    }

    /**
     * Draws an 8-pixel track beside the list with a handle sized to the visible share of the list
     * and placed by the scroll offset.
     */
    private void scrollbar(GuiGraphics g, int rows) {
        int x = left + listRight() + 4;
        int y = top + LIST_TOP - 2;
        int height = rows * ROW_HEIGHT + 4;
        g.fill(x, y, x + 8, y + height, LIST_BACKGROUND);
        g.renderOutline(x, y, 8, height, SEPARATOR);
        int max = Math.max(0, skills.size() - rows);
        // With 10 skills the track is 160 pixels tall: handle = max(12, 158 * 6 / 10) = 94, travel
        // = 64, and scroll 2 of max 4 puts the handle 32 pixels down. A list that fits on one page
        // gets a handle filling the whole track.
        int handle = max == 0 ? height - 2 : Math.max(12, (height - 2) * rows / Math.max(1, skills.size()));
        int travel = height - 2 - handle;
        int handleY = y + 1 + (max == 0 ? 0 : travel * scroll / max);
        g.fill(x + 1, handleY, x + 7, handleY + handle, SLOT_LIGHT);
    }

    private void renderSkill(GuiGraphics g, Map.Entry<ResourceLocation, SkillDefinition> entry,
                             PlayerSkills data, int displayIndex, int y, boolean hovered) {
        SkillDefinition skill = entry.getValue();
        int level = data.level(entry.getKey());
        int maxLevel = SkillManager.maxLevel(skill);
        int cost = skill.costForLevel(level + 1);

        // Stripes use the absolute list index rather than the visible row, so each skill keeps its
        // stripe colour while scrolling.
        int rowColor = hovered ? ROW_HOVER : (displayIndex % 2 == 0 ? ROW_ODD : ROW_EVEN);
        g.fill(left + LIST_LEFT, y, left + listRight(), y + ROW_HEIGHT - 1, rowColor);
        g.fill(left + LIST_LEFT, y + ROW_HEIGHT - 1, left + listRight(), y + ROW_HEIGHT, SEPARATOR);
        // ORing in the alpha byte lets a plain RGB skill colour draw as opaque, both for this
        // 1-pixel accent strip and for the name text.
        g.fill(left + LIST_LEFT, y, left + LIST_LEFT + 1, y + ROW_HEIGHT - 1, 0xFF000000 | skill.color());

        slot(g, left + LIST_LEFT + 4, y + 4);
        // The item is offset one pixel so its 16x16 icon sits inside the slot border.
        g.renderItem(new ItemStack(skill.icon()), left + LIST_LEFT + 5, y + 5);

        g.drawString(this.font, skill.name(), left + LIST_LEFT + 26, y + 3,
                0xFF000000 | skill.color(), true);
        g.drawString(this.font, level + " / " + maxLevel, left + LIST_LEFT + 26, y + 14, 0xFFAAAAAA, true);

        if (skill.usesExperience() && level < maxLevel) {
            experienceBar(g, skill, data, entry.getKey(), level, left + LIST_LEFT + 70, y + 15, 90);
        }

        // The cost is always computed for the next level, but at max level the label shows the
        // "maxed" text instead and stays grey.
        boolean canBuy = level < maxLevel && data.points() >= cost;
        Component actionText = level >= maxLevel
                ? Component.translatable("screen.ultimatemodadditions.maxed")
                : Component.literal("+ " + cost);
        // Right-aligns the action label 8 pixels inside the list's right edge.
        int actionX = left + listRight() - 8 - this.font.width(actionText);
        int actionColor = canBuy ? 0xFF8AE28A : 0xFF7A7A7A;
        g.drawString(this.font, actionText, actionX, y + 9, actionColor, true);
    }

    private void experienceBar(GuiGraphics g, SkillDefinition skill, PlayerSkills data,
                               ResourceLocation skillId, int level, int x, int y, int width) {
        // A required amount of zero or less draws no bar, which also keeps the division below from
        // dividing by zero.
        int needed = skill.xpForLevel(level + 1);
        if (needed <= 0) {
            return;
        }
        // Progress is capped at 1 so surplus experience cannot overflow the bar; 30 of 120 xp on a
        // 90-pixel bar fills (88 * 0.25) = 22 pixels.
        float progress = Math.min(1f, (float) data.xp(skillId) / needed);
        g.fill(x, y, x + width, y + 5, SLOT_SHADOW);
        g.fill(x + 1, y + 1, x + width - 1, y + 4, SLOT_FILL);
        int filled = (int) ((width - 2) * progress);
        if (filled > 0) {
            g.fill(x + 1, y + 1, x + 1 + filled, y + 4, 0xFF4FA3E0);
        }
    }

    /**
     * Builds the hover tooltip in this order: name, level, description, traits, effects,
     * experience, next cost, then perks, skipping any empty section.
     */
    private List<Component> describe(Map.Entry<ResourceLocation, SkillDefinition> entry, PlayerSkills data) {
        SkillDefinition skill = entry.getValue();
        int level = data.level(entry.getKey());
        int maxLevel = SkillManager.maxLevel(skill);
        List<Component> lines = new ArrayList<>();

        lines.add(Component.literal(skill.name()).withStyle(style -> style.withColor(skill.color())));
        lines.add(Component.translatable("screen.ultimatemodadditions.level", level, maxLevel)
                .withStyle(ChatFormatting.GRAY));
        for (String paragraph : skill.description()) {
            lines.add(Component.literal(paragraph).withStyle(ChatFormatting.DARK_GRAY));
        }

        if (!skill.traits().isEmpty()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.traits")
                    .withStyle(ChatFormatting.GOLD));
            for (SkillDefinition.Trait trait : skill.traits()) {
                Component attr = Component.translatable(trait.attribute().value().getDescriptionId());
                lines.add(Component.translatable("screen.ultimatemodadditions.trait_per_level",
                        amount(trait.perLevel(), trait.operation()), attr).withStyle(ChatFormatting.GRAY));
                // A zero or absent amount at the current level shows the level at which the trait
                // starts instead of a current value.
                double current = trait.amountFor(level).orElse(0D);
                if (current != 0) {
                    lines.add(Component.translatable("screen.ultimatemodadditions.trait_current",
                            amount(current, trait.operation())).withStyle(ChatFormatting.GREEN));
                } else {
                    lines.add(Component.translatable("screen.ultimatemodadditions.trait_from",
                            trait.startLevel()).withStyle(ChatFormatting.DARK_GRAY));
                }
            }
        }

        if (!skill.effects().isEmpty()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.effects")
                    .withStyle(ChatFormatting.GOLD));
            for (SkillDefinition.SkillEffect effect : skill.effects()) {
                boolean active = effect.activeAt(level);
                // Active effects show the amplifier for the player's current level; inactive ones
                // preview the amplifier at the effect's unlock level.
                int displayLevel = active ? level : effect.level();
                int amplifier = effect.amplifierFor(displayLevel);
                Component effectName = Component.translatable(effect.effect().value().getDescriptionId());
                // Amplifiers 0 to 9 use the game's potency translation keys; higher ones show as
                // plain numbers, so amplifier 10 displays as 11.
                Component potency = amplifier < 10
                        ? Component.translatable("potion.potency." + amplifier)
                        : Component.literal(String.valueOf(amplifier + 1));
                lines.add(Component.literal(" " + effect.level() + " - ").append(effectName).append(" ").append(potency)
                        .withStyle(active ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
            }
        }

        // The experience line and the next-cost line appear only while below max level, matching
        // the row display.
        if (skill.usesExperience() && level < maxLevel) {
            lines.add(Component.translatable("screen.ultimatemodadditions.experience",
                    data.xp(entry.getKey()), skill.xpForLevel(level + 1)).withStyle(ChatFormatting.AQUA));
        }
        if (level < maxLevel) {
            lines.add(Component.translatable("screen.ultimatemodadditions.next_cost",
                    skill.costForLevel(level + 1)).withStyle(ChatFormatting.YELLOW));
        }

        if (!skill.perks().isEmpty()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.perks")
                    .withStyle(ChatFormatting.GOLD));
            for (SkillDefinition.Perk perk : skill.perks()) {
                // A perk counts as unlocked once the player's level reaches its level exactly or
                // higher.
                boolean unlocked = level >= perk.level();
                lines.add(Component.literal(" " + perk.level() + " - " + perk.name())
                        .withStyle(unlocked ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
                for (String line : perk.description()) {
                    lines.add(Component.literal("   " + line)
                            .withStyle(unlocked ? ChatFormatting.GRAY : ChatFormatting.DARK_GRAY));
                }
            }
        }
        return lines;
    }

    /**
     * Formats a trait amount with a sign, treating the four multiplier operations as percentages;
     * 0.1 with multiply_base becomes 10.00, then "+10%".
     */
    private static String amount(double value, String operation) {
        String normalized = operation.toLowerCase(Locale.ROOT);
        boolean percent = normalized.equals("add_multiplied_base") || normalized.equals("multiply_base")
                || normalized.equals("add_multiplied_total") || normalized.equals("multiply_total");
        double displayed = percent ? value * 100D : value;
        String text = String.format(Locale.ROOT, "%.2f", displayed);
        // Strips trailing zeros: "1.50" becomes "1.5", while "1.00" becomes "1.0" here and then
        // loses ".0" in the second step, giving "1".
        if (text.endsWith("0")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.endsWith("0")) {
            text = text.substring(0, text.length() - 2);
        }
        // Negative values already carry their minus sign from String.format, so only non-negative
        // ones get a "+".
        return (displayed >= 0 ? "+" : "") + text + (percent ? "%" : "");
    }

    /**
     * Sums levels over the listed skills only; levels in skills missing from the synced list are
     * not counted.
     */
    private int totalLevels(PlayerSkills data) {
        int levels = 0;
        for (Map.Entry<ResourceLocation, SkillDefinition> entry : skills) {
            levels += data.level(entry.getKey());
        }
        return levels;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int rows = visibleRows();
        // Only left clicks inside the visible row area count; a click elsewhere goes to the
        // default handling.
        if (button == 0 && mouseX >= left + LIST_LEFT && mouseX <= left + listRight()
                && mouseY >= top + LIST_TOP && mouseY < top + LIST_TOP + rows * ROW_HEIGHT) {
            // Converts the click height to a list index; 30 pixels below the list top with scroll
            // 2 gives 2 + 30 / 26 = 3.
            int index = scroll + ((int) mouseY - top - LIST_TOP) / ROW_HEIGHT;
            if (index >= 0 && index < skills.size()) {
                PacketDistributor.sendToServer(new LevelUpPayload(skills.get(index).getKey()));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int max = Math.max(0, skills.size() - visibleRows());
        // Each wheel notch moves one row, scrolling up lowers the offset, and the result is
        // clamped, so a list that fits on one page never scrolls.
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single player while the screen is open.
        return false;
    }
}
