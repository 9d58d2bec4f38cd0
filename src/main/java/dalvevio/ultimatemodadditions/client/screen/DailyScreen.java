/*
 * Shows a client-side rewards screen with up to three plates, each built from a period view read
 * from ClientHooks.daily(). init computes the backdrop's top-left corner before rebuild runs,
 * because button bounds are offset from left and top. refresh reruns rebuild when newer synced
 * state arrives. renderBackground draws the backdrop, title, plates and streak line, and render
 * adds a tooltip for the hovered frame. A claim is sent to the server as a DailyClaimPayload from
 * a plate's button or a left click on its icon frame, but only while that period is available and
 * has entries.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.network.payload.DailyClaimPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Daily / weekly / monthly rewards screen: three "plates" with an icon frame, the next
 * reward's name/amount/day, and a claim button that sits under the plate. The backdrop
 * is drawn from {@code daily_rewards.png}.
 */
public class DailyScreen extends Screen {

    private static final ResourceLocation TEXTURE = UMA.id("textures/gui/daily_rewards.png");
    private static final ResourceLocation PIXEL_FONT = UMA.id("pixel");
    /**
     * Pixel size of the texture file, passed to blit as both the sampled region and the full
     * texture size so the whole image maps onto the half-size area.
     */
    private static final int TEXTURE_WIDTH = 552;
    private static final int TEXTURE_HEIGHT = 300;

    /** The backdrop texture is drawn at half size. */
    private static final int WIDTH = TEXTURE_WIDTH / 2;
    /**
     * 552 / 2 and 300 / 2 give a 276 by 150 area on screen.
     */
    private static final int HEIGHT = TEXTURE_HEIGHT / 2;

    /** Plate (column) centers, measured from the backdrop's left edge. */
    private static final int[] CENTERS = {55, 138, 221};
    /** Vertical placement of the icon frame inside the backdrop. */
    private static final int FRAME_TOP = 53;
    /**
     * A 16-pixel item icon drawn at double scale is 32 pixels, which leaves one pixel of frame on
     * each side of a 34-pixel square.
     */
    private static final int FRAME_SIZE = 34;

    /**
     * Colors are ARGB with full alpha in the top byte.
     */
    private static final int CREAM = 0xFFE8DCC8;
    private static final int LABEL = 0xFFCFC9D8;
    private static final int GREEN = 0xFF7DFF9B;
    private static final int GOLD = 0xFFFFD36A;
    private static final int GRAY = 0xFFA8A3B8;

    private int left;
    private int top;

    public DailyScreen() {
        super(Component.translatable("screen.ultimatemodadditions.daily"));
    }

    @Override
    protected void init() {
        // Centers the backdrop with integer division; for example, a 427-wide screen gives left =
        // (427 - 276) / 2 = 75.
        this.left = (this.width - WIDTH) / 2;
        this.top = (this.height - HEIGHT) / 2;
        rebuild();
    }

    /** Rebuilds the buttons from the latest synced state. */
    public void refresh() {
        rebuild();
    }

    private List<DailySyncPayload.PeriodView> periods() {
        return ClientHooks.daily().periods();
    }

    private void rebuild() {
        // Clearing first keeps repeated rebuilds from stacking duplicate buttons.
        this.clearWidgets();
        List<DailySyncPayload.PeriodView> views = periods();
        // Views beyond the third have no plate and get no button, and plates with no view stay
        // without one.
        for (int i = 0; i < views.size() && i < CENTERS.length; i++) {
            DailySyncPayload.PeriodView view = views.get(i);
            // An empty period reads as empty, an available one as claim, and anything else shows
            // the time left until it opens.
            Component label = view.entries().isEmpty()
                    ? Component.translatable("screen.ultimatemodadditions.daily_empty")
                    : (view.available()
                            ? Component.translatable("screen.ultimatemodadditions.daily_claim")
                            : Component.literal(countdown(view.secondsLeft())));
            label = upper(label);
            // The button is 76 wide, centered on the plate (38 each side), and sits below the
            // frame and text at top + 116.
            Button button = Button.builder(label,
                            b -> PacketDistributor.sendToServer(new DailyClaimPayload(view.period())))
                    .bounds(left + CENTERS[i] - 38, top + 116, 76, 14)
                    .build();
            // An inactive button still shows its label, so the countdown stays visible while the
            // button cannot be pressed.
            button.active = view.available() && !view.entries().isEmpty();
            this.addRenderableWidget(button);
        }
    }

    /**
     * For example, 90061 seconds gives d = 1 and h = 3661 / 3600 = 1, so "1 d 1 h". 3599 gives "59
     * min", and 30 gives m = 0, which the floor turns into "1 min".
     */
    private static String countdown(long seconds) {
        long d = seconds / 86400;
        long h = (seconds % 86400) / 3600;
        long m = (seconds % 3600) / 60;
        if (d > 0) {
            return d + " d " + h + " h";
        }
        if (h > 0) {
            return h + " h " + m + " m";
        }
        return Math.max(1, m) + " min";
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen instead of pausing a
        // singleplayer world.
        return false;
    }

    /** Index of the plate whose frame is under the cursor, or -1. */
    private int frameAt(double mouseX, double mouseY) {
        // All three columns are tested regardless of how many views exist, so callers must check
        // the index against the view list.
        for (int i = 0; i < CENTERS.length; i++) {
            int fx = left + CENTERS[i] - FRAME_SIZE / 2;
            if (mouseX >= fx && mouseX < fx + FRAME_SIZE && mouseY >= top + FRAME_TOP
                    && mouseY < top + FRAME_TOP + FRAME_SIZE) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so pressing a button is not also handled as a frame click.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        int plate = frameAt(mouseX, mouseY);
        List<DailySyncPayload.PeriodView> views = periods();
        // Only the left mouse button (0) on a frame that has a view triggers a claim.
        if (plate >= 0 && plate < views.size() && button == 0) {
            clickPeriod(views.get(plate));
            return true;
        }
        return false;
    }

    private void clickPeriod(DailySyncPayload.PeriodView view) {
        if (view.available() && !view.entries().isEmpty()) {
            PacketDistributor.sendToServer(new DailyClaimPayload(view.period()));
        }
    }

    /** Draws text centered at {@code centerX}, shrink-to-fit if too wide. */
    private void centered(GuiGraphics g, Component text, int centerX, int y, int maxWidth, int color, boolean shadow) {
        // Shrinks only, never enlarges; the max(1, ...) keeps empty text from dividing by zero.
        // For example, 100-pixel text with maxWidth 76 gives scale 0.76.
        float scale = Math.min(1f, (float) maxWidth / Math.max(1, font.width(text)));
        g.pose().pushPose();
        // Moves scaled text down by (1 - scale) * 4, about half the height lost from an 8-pixel
        // line, so it stays vertically centered.
        g.pose().translate(centerX, y + (1 - scale) * 4f, 0f);
        g.pose().scale(scale, scale, 1f);
        // Drawing from minus half the unscaled width keeps the text centered on centerX after
        // scaling.
        g.drawString(font, text, -font.width(text) / 2, 0, color, shadow);
        g.pose().popPose();
    }

    /** Uppercases text and sets it in the pixel font. */
    private static Component px(String text) {
        // Locale.ROOT keeps case mapping independent of the user's locale, avoiding rules such as
        // the Turkish dotted i.
        return Component.literal(text.toUpperCase(Locale.ROOT))
                .withStyle(style -> style.withFont(PIXEL_FONT));
    }

    private static Component upper(Component text) {
        // getString flattens the component, so its original styles are dropped and replaced by the
        // pixel font.
        return px(text.getString());
    }

    /** Centered text with a 1px outline (title). */
    private void outlined(GuiGraphics g, Component text, int centerX, int y, int color, int outline) {
        int x = centerX - font.width(text) / 2;
        // Eight copies shifted one pixel in each direction form the outline, and the main color is
        // drawn last on top.
        for (int ox = -1; ox <= 1; ox++) {
            for (int oy = -1; oy <= 1; oy++) {
                if (ox != 0 || oy != 0) {
                    g.drawString(font, text, x + ox, y + oy, outline, false);
                }
            }
        }
        g.drawString(font, text, x, y, color, false);
    }

    /** Index of the next reward for a plate (daily cycles through its entries by streak). */
    private int nextIndex(DailySyncPayload.PeriodView view) {
        // With a streak of 5 and 3 daily entries, the index is 5 % 3 = 2. The n > 0 guard avoids a
        // modulo by zero, and other periods always use entry 0.
        int n = view.entries().size();
        return view.period() == DailyReward.Period.DAILY && n > 0
                ? ClientHooks.daily().streak() % n
                : 0;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // Draws the full 552 by 300 texture squeezed into the 276 by 150 area.
        g.blit(TEXTURE, left, top, WIDTH, HEIGHT, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);

        outlined(g, upper(title), left + WIDTH / 2, top + 13, CREAM, 0xFF2B1E16);

        List<DailySyncPayload.PeriodView> views = periods();
        for (int i = 0; i < views.size() && i < CENTERS.length; i++) {
            renderColumn(g, views.get(i), left + CENTERS[i], mouseX, mouseY);
        }

        // The streak line is limited to WIDTH - 36 = 240 pixels and shrinks if longer.
        centered(g, upper(Component.translatable("screen.ultimatemodadditions.daily_streak", ClientHooks.daily().streak())),
                left + WIDTH / 2, top + HEIGHT - 13, WIDTH - 36, GOLD, false);
    }

    private void renderColumn(GuiGraphics g, DailySyncPayload.PeriodView view, int cx, int mouseX, int mouseY) {
        // Period name above the frame
        Component name = Component.translatable("screen.ultimatemodadditions.daily_" + view.period().getSerializedName());
        centered(g, upper(name), cx, top + 38, 76, LABEL, false);

        int fx = cx - FRAME_SIZE / 2;
        List<DailySyncPayload.EntryView> entries = view.entries();
        // A period with no entries shows only its name, and its button shows the empty label.
        if (entries.isEmpty()) {
            return;
        }
        DailySyncPayload.EntryView next = entries.get(nextIndex(view));

        // Next reward's first item, drawn at double size inside the frame
        ItemStack icon = next.items().isEmpty() ? new ItemStack(Items.GOLD_INGOT) : next.items().get(0);
        g.pose().pushPose();
        g.pose().translate(fx + 1, top + FRAME_TOP + 1, 0);
        g.pose().scale(2f, 2f, 1f);
        g.renderItem(icon, 0, 0);
        g.pose().popPose();
        // Extra items appear as a "+N" badge in the frame's bottom-right corner; three items show
        // "+2".
        if (next.items().size() > 1) {
            String more = "+" + (next.items().size() - 1);
            g.drawString(font, more, fx + FRAME_SIZE - 2 - font.width(more), top + FRAME_TOP + FRAME_SIZE - 9,
                    0xFFFFFFFF, true);
        }
        // A period that is not available is dimmed and checked. Otherwise the frame lightens when
        // the cursor's frame is in this column.
        if (!view.available()) {
            g.fill(fx, top + FRAME_TOP, fx + FRAME_SIZE, top + FRAME_TOP + FRAME_SIZE, 0x99100E14);
            centered(g, Component.literal("✔"), cx, top + FRAME_TOP + 13, 20, GREEN, true);
        } else if (frameAt(mouseX, mouseY) >= 0 && cx == left + CENTERS[frameAt(mouseX, mouseY)]) {
            g.fill(fx, top + FRAME_TOP, fx + FRAME_SIZE, top + FRAME_TOP + FRAME_SIZE, 0x30FFFFFF);
        }

        // Amount
        if (next.money() > 0) {
            // Scales the amount by Money.toCents(1) and rounds to a whole value before formatting.
            centered(g, Money.format(Math.round(next.money() * Money.toCents(1))), cx, top + 94, 80, GREEN, false);
        }

        // Day counter for the daily plate
        if (view.period() == DailyReward.Period.DAILY) {
            // Shows the one-based entry position against the total; with streak 5 and 3 entries it
            // reads day 3 of 3.
            Component streak = Component.translatable("screen.ultimatemodadditions.daily_day",
                    nextIndex(view) + 1, entries.size());
            centered(g, upper(streak), cx, top + 104, 80, GRAY, false);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after super.render so it appears above the buttons.
        super.render(g, mouseX, mouseY, partialTick);

        // Rich tooltip for the reward under the cursor
        int plate = frameAt(mouseX, mouseY);
        List<DailySyncPayload.PeriodView> views = periods();
        // Uses the same nextIndex as renderColumn, so the tooltip describes the icon shown in the
        // frame.
        if (plate >= 0 && plate < views.size() && !views.get(plate).entries().isEmpty()) {
            DailySyncPayload.PeriodView view = views.get(plate);
            DailySyncPayload.EntryView next = view.entries().get(nextIndex(view));
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("screen.ultimatemodadditions.daily_" + view.period().getSerializedName())
                    .withStyle(ChatFormatting.YELLOW));
            if (next.money() > 0) {
                lines.add(Money.format(Math.round(next.money() * Money.toCents(1))).copy()
                        .withStyle(ChatFormatting.GREEN));
            }
            // Each item gets its own line with its stack count, even when the icon only shows the
            // first.
            for (ItemStack stack : next.items()) {
                lines.add(Component.literal(stack.getCount() + "x ").append(stack.getHoverName())
                        .withStyle(ChatFormatting.WHITE));
            }
            g.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
        }
    }
}
