/*
 * Draws a centered, non-pausing panel that shows the player's team rent status. Each background
 * render reads the latest RentSyncPayload from ClientHooks and the player's balance from
 * ClientBank. The pay button sends an empty RentActionPayload to the server. refresh enables or
 * disables that button from the synced canPay flag.
 */
package dalvevio.ultimatemodadditions.client.screen;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.network.ClientBank;
import dalvevio.ultimatemodadditions.network.payload.RentActionPayload;
import dalvevio.ultimatemodadditions.network.payload.RentSyncPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class RentScreen extends Screen {
    private static final int WIDTH = 230;
    private static final int HEIGHT = 150;
    private int left;
    private int top;
    private Button payButton;

    public RentScreen() {
        super(Component.translatable("screen.ultimatemodadditions.rent"));
    }

    @Override
    protected void init() {
        // The panel position is recomputed whenever init runs, so it stays centered after the
        // window is resized.
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;
        payButton = Button.builder(Component.translatable("screen.ultimatemodadditions.rent_pay"), b ->
                        PacketDistributor.sendToServer(new RentActionPayload()))
                .bounds(left + 10, top + HEIGHT - 28, 100, 18).build();
        addRenderableWidget(payButton);
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(left + WIDTH - 110, top + HEIGHT - 28, 100, 18).build());
        refresh();
    }

    public void refresh() {
        RentSyncPayload rent = ClientHooks.rent();
        // The null check on payButton lets refresh run safely before init has created the button.
        // If no rent data has arrived, the button keeps its current state.
        if (payButton != null && rent != null) payButton.active = rent.canPay();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Example: dayMs 86,400,000 and ms 100,000,000 give 1 day, then 13,600,000 × 24 / 86,400,000 =
     * 3 hours. The fraction 3.78 is truncated. dayMs must be nonzero, or the division throws.
     */
    private Component duration(long ms, long dayMs) {
        long days = ms / dayMs;
        // Multiplying the leftover by 24 before dividing keeps the partial-day precision that
        // dividing first would lose.
        long hours = (ms % dayMs) * 24L / dayMs;
        if (days > 0) {
            return Component.translatable("message.ultimatemodadditions.rent_days_hours", days, hours);
        }
        // A negative ms gives a days value of zero or less, so it reaches this line, and the hours
        // are clamped to zero.
        return Component.translatable("message.ultimatemodadditions.rent_hours", Math.max(0L, hours));
    }

    @Override
    public void renderBackground(GuiGraphics gui, int mouseX, int mouseY, float delta) {
        super.renderBackground(gui, mouseX, mouseY, delta);
        MoneyScreens.panel(gui, left, top, WIDTH, HEIGHT);
        gui.drawString(font, title, left + 8, top + 8, MoneyScreens.GOLD, true);
        gui.fill(left + 7, top + 22, left + WIDTH - 7, top + 23, MoneyScreens.SEPARATOR);

        RentSyncPayload rent = ClientHooks.rent();
        // Missing rent data is shown the same way as having no team, and the rest of the panel is
        // skipped.
        if (rent == null || !rent.inTeam()) {
            gui.drawString(font, Component.translatable("command.ultimatemodadditions.rent_no_team"),
                    left + 10, top + 34, -3386027, true);
            return;
        }
        gui.drawString(font, Component.translatable("screen.ultimatemodadditions.rent_team", rent.teamName()),
                left + 10, top + 30, -1513240, true);
        if (rent.chunks() == 0) {
            gui.drawString(font, Component.translatable("command.ultimatemodadditions.rent_status_none"),
                    left + 10, top + 46, -7697782, true);
            return;
        }
        gui.drawString(font, Component.translatable("screen.ultimatemodadditions.rent_chunks", rent.chunks()),
                left + 10, top + 44, -5197648, true);
        // The cost arrives as a cents value that is parsed and formatted before display. The text
        // gets 210 pixels, which is the panel width minus the 10-pixel margins.
        MoneyScreens.fitted(gui, font, Component.translatable("command.ultimatemodadditions.rent_every",
                Money.format(Wealth.parse(rent.costCents())), rent.periodDays()),
                left + 10, top + 58, 210, MoneyScreens.GOLD);
        // A non-negative graceMs selects the overdue line. A negative graceMs selects the
        // next-payment countdown instead.
        if (rent.graceMs() >= 0) {
            gui.drawString(font, Component.translatable("command.ultimatemodadditions.rent_status_overdue",
                            duration(rent.graceMs(), rent.dayMs())),
                    left + 10, top + 76, -3386027, true);
        } else {
            gui.drawString(font, Component.translatable("command.ultimatemodadditions.rent_status_next",
                            duration(Math.max(0L, rent.remainingMs()), rent.dayMs())),
                    left + 10, top + 76, -7675254, true);
        }
        MoneyScreens.fitted(gui, font, Component.translatable("screen.ultimatemodadditions.rent_account",
                Money.format(ClientBank.own())), left + 10, top + 94, 210, -5197648);
    }
}
