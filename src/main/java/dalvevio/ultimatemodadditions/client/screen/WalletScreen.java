/*
 * Container screen for WalletMenu that shows a one-shot opening animation, the wallet balance, a
 * deposit-all button and a withdrawal row. The balance is read from ClientBank.wallet() on every
 * frame, and both buttons only send MoneyActionPayloads to the server. The withdrawal row is
 * delegated to WithdrawPanel, whose init is called from this screen's init after super.init has
 * set leftPos and topPos, because the panel's positions depend on them. The animation is timed
 * from openedAt, which each call to init resets.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.WalletMenu;
import dalvevio.ultimatemodadditions.network.ClientBank;
import dalvevio.ultimatemodadditions.network.payload.MoneyActionPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Inventory-family screen: inserted mangos, deposit, amount withdrawal. */
public class WalletScreen extends AbstractContainerScreen<WalletMenu> {

    // The opening animation: 14 frames, 2 columns x 7 rows (320×240 each),
    // played once when the screen opens and then holding the last frame.
    private static final ResourceLocation OPEN_SHEET =
            UMA.id("textures/gui/wallet_open.png");
    /**
     * 14 frames of 320×240 laid out in 2 columns fill the 640×1680 sheet, 7 rows in total. At 55
     * ms a frame, the animation lasts 770 ms.
     */
    private static final int FRAME_COUNT = 14;
    private static final int FRAME_COLUMNS = 2;
    private static final int FRAME_WIDTH = 320;
    private static final int FRAME_HEIGHT = 240;
    private static final int SHEET_WIDTH = 640;
    private static final int SHEET_HEIGHT = 1680;
    private static final long FRAME_MILLIS = 55;       // one sweep ≈ 0.8 s

    // The animation is drawn at half the frame size, centered horizontally.
    private static final int ANIMATION_WIDTH = 160;
    /**
     * 160 × 3 / 4 = 120, which keeps the frames' 4:3 shape at half size.
     */
    private static final int ANIMATION_HEIGHT = ANIMATION_WIDTH * 3 / 4;
    private static final int ANIMATION_TOP = 24;

    // Vertical offset of the controls below the animation.
    private static final int OFFSET = 124;
    /**
     * Panel-relative y of the withdrawal row, below the deposit button's lower divider.
     */
    private static final int WITHDRAW_TOP = 186;

    /**
     * Reads the configured step amounts once, when the screen is constructed.
     */
    private final WithdrawPanel withdraw = new WithdrawPanel(MoneyActionPayload.Target.WALLET,
            UMAConfig.COMMON.walletWithdrawAmounts.get());
    private long openedAt;

    public WalletScreen(WalletMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Must be set before init, because super.init centres the panel using these sizes to
        // compute leftPos and topPos.
        this.imageWidth = 176;
        this.imageHeight = 254;
        this.titleLabelX = 8;
        this.titleLabelY = 7;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the window is resized, which restarts the animation.
        openedAt = System.currentTimeMillis();
        // The deposit-all button spans the panel width inside 8-pixel margins. Its amount is zero
        // because the server deposits everything.
        addRenderableWidget(MoneyScreens.action(leftPos + 8, topPos + 40 + OFFSET, imageWidth - 16,
                Component.translatable("screen.ultimatemodadditions.deposit_all"),
                MoneyActionPayload.Target.WALLET, MoneyActionPayload.Action.DEPOSIT_ALL,
                BigInteger.ZERO));
        withdraw.init(this::addRenderableWidget, font, leftPos, topPos, WITHDRAW_TOP);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        MoneyScreens.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
        // Divider under the title.
        graphics.fill(leftPos + 7, topPos + ANIMATION_TOP - 4, leftPos + imageWidth - 7,
                topPos + ANIMATION_TOP - 3, MoneyScreens.SEPARATOR);

        // One-shot opening animation, held on its last frame, horizontally
        // centered.
        int frame = (int) Math.min(FRAME_COUNT - 1, (System.currentTimeMillis() - openedAt) / FRAME_MILLIS);
        // For example, 300 ms after opening gives frame 5, so u = 320 and v = 480. From 715 ms on,
        // the frame stays at 13, so u = 320 and v = 1440.
        float u = (frame % FRAME_COLUMNS) * FRAME_WIDTH;
        float v = (frame / FRAME_COLUMNS) * FRAME_HEIGHT;
        // (176 − 160) / 2 = 8 px inset on each side.
        graphics.blit(OPEN_SHEET, leftPos + (imageWidth - ANIMATION_WIDTH) / 2, topPos + ANIMATION_TOP,
                ANIMATION_WIDTH, ANIMATION_HEIGHT,
                u, v, FRAME_WIDTH, FRAME_HEIGHT, SHEET_WIDTH, SHEET_HEIGHT);

        // Dividers around the balance readout and the deposit button.
        graphics.fill(leftPos + 7, topPos + 36 + OFFSET, leftPos + imageWidth - 7,
                topPos + 37 + OFFSET, MoneyScreens.SEPARATOR);
        graphics.fill(leftPos + 7, topPos + 58 + OFFSET, leftPos + imageWidth - 7,
                topPos + 59 + OFFSET, MoneyScreens.SEPARATOR);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are relative to leftPos and topPos, because the container screen
        // translates the pose before calling renderLabels.
        graphics.drawString(font, title, titleLabelX, titleLabelY, MoneyScreens.GOLD, true);

        BigInteger balance = ClientBank.wallet();
        // A zero balance shows the empty-wallet message instead of an amount.
        if (balance.signum() > 0) {
            graphics.drawString(font,
                    Component.translatable("screen.ultimatemodadditions.inside"),
                    8, 19 + OFFSET, 0xFFB0B0B0, true);
            MoneyScreens.fitted(graphics, font, Money.format(balance), 8, 28 + OFFSET,
                    imageWidth - 16, 0xFF8AE28A);
        } else {
            graphics.drawString(font,
                    Component.translatable("message.ultimatemodadditions.wallet_empty"),
                    8, 24 + OFFSET, 0xFFCC5555, true);
        }

        withdraw.renderLabels(graphics, font, WITHDRAW_TOP);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // super.render does not draw slot tooltips, so this call adds the tooltip for the hovered
        // slot.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
