/*
 * Client shop screen that keeps only the selected category index and page itself and reads the
 * category list, delivery count and balance from ClientHooks.shop() on every call, so each frame
 * shows the latest synced data. A click on a grid cell is turned by slotAt into an index within
 * the whole category and sent to the server as a buy or sell trade payload. Nothing is traded on
 * the client. After each sync, refresh should be called so the deliveries label updates and, on
 * reload, the selection and page are clamped. renderBackground draws the panel, title, grid,
 * balance and page number, and render then adds the item tooltip on top.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shop screen: a grid of up to 20 items per page (five columns by four
 * rows) for the selected category. Left click buys one (shift: a stack),
 * right click sells one (shift: 36 stacks). The footer shows a button to
 * claim pending deliveries, the player's balance and the page number.
 * Only the background texture differs between the exchange stand and the
 * tiendita.
 */
public class StandScreen extends Screen {

    private static final ResourceLocation STAND_TEXTURE =
            UMA.id("textures/gui/exchange_stand.png");
    private static final ResourceLocation TIENDITA_TEXTURE =
            UMA.id("textures/gui/shop_tiendita.png");
    /**
     * The texture is exactly twice the 276×232 drawn size, and renderBackground scales the whole
     * image down into that area.
     */
    private static final int TEXTURE_WIDTH = 552;
    private static final int TEXTURE_HEIGHT = 464;

    private static final int WIDTH = 276;
    private static final int HEIGHT = 232;

    // Grid geometry in screen pixels, relative to the screen's top-left corner.
    private static final float GRID_X = 65.5f;
    private static final float GRID_Y = 97.1f;
    private static final float CELL_WIDTH = 29.18f;
    private static final float CELL_HEIGHT = 28.43f;
    private static final int COLUMNS = 5;
    private static final int ROWS = 4;
    /**
     * Twenty items per page, filled row by row.
     */
    private static final int PER_PAGE = COLUMNS * ROWS;

    private static final int DARK = 0xFF2B2B2B;
    private static final int GOLD = 0xFFE7C25A;
    private static final int PRICE = 0xFFF2D064;

    // Shift-selling asks for 36 stacks at once.
    private static final int SELL_ALL = 36 * 64;
    /**
     * Quantity sent for a shift left click.
     */
    private static final int STACK = 64;

    private int left;
    private int top;
    /**
     * Index into categories(). It can be out of range after a sync shrinks the list until
     * refresh(true) clamps it, which is why items(), mouseClicked and the title check it against
     * the size.
     */
    private int selected;
    private int page;

    private Button deliveries;
    private final ResourceLocation texture;

    public StandScreen(boolean tiendita) {
        super(Component.translatable("screen.ultimatemodadditions.shop"));
        this.texture = tiendita ? TIENDITA_TEXTURE : STAND_TEXTURE;
    }

    private List<ShopSyncPayload.Entry> categories() {
        return ClientHooks.shop().categories();
    }

    /**
     * An out-of-range selection, including an empty category list, behaves as an empty category.
     */
    private List<ShopItem> items() {
        return selected < categories().size()
                ? categories().get(selected).category().items()
                : List.of();
    }

    private int pageCount() {
        // Ceiling division with a floor of one page. For example, 21 items give (21 + 19) / 20 = 2
        // pages, and 0 items give 0, raised to 1, so the indicator reads "1/1".
        return Math.max(1, (items().size() + PER_PAGE - 1) / PER_PAGE);
    }

    @Override
    protected void init() {
        // Centres the 276×232 panel. Every widget and drawing position below is offset from left
        // and top.
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;

        // Category arrows beside the title.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> category(-1))
                .bounds(left + 56, top + 27, 14, 13).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> category(1))
                .bounds(left + 206, top + 27, 14, 13).build());

        // Page arrows in the footer.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> page(-1))
                .bounds(left + 200, top + 217, 14, 13).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> page(1))
                .bounds(left + 246, top + 217, 14, 13).build());

        // Claims the pending deliveries.
        deliveries = addRenderableWidget(Button.builder(deliveriesLabel(),
                        b -> PacketDistributor.sendToServer(ShopActionPayload.claim()))
                .bounds(left + 12, top + 217, 76, 13).build());
    }

    /**
     * The translation receives the pending delivery count as its argument.
     */
    private Component deliveriesLabel() {
        return Component.translatable("screen.ultimatemodadditions.shop_deliveries",
                ClientHooks.shop().deliveries());
    }

    /** Updates the deliveries label; on reload also clamps the selected category and page. */
    public void refresh(boolean reloaded) {
        // refresh can arrive before init has created the button.
        if (deliveries != null) {
            deliveries.setMessage(deliveriesLabel());
            }
        if (reloaded) {
            // With an empty list, size − 1 is −1, so min gives −1 and max lifts it back to 0.
            selected = Math.max(0, Math.min(selected, categories().size() - 1));
            // Only lowers page. pageCount() is at least one, so the result stays at zero or above.
            page = Math.min(page, pageCount() - 1);
        }
    }

    private void category(int direction) {
        int count = categories().size();
        if (count <= 0) {
            return;
        }
        // Wraps in both directions. Adding count keeps the sum non-negative, for example (0 − 1 +
        // 3) % 3 = 2. The page resets because the new category has its own page count.
        selected = (selected + direction + count) % count;
        page = 0;
    }

    private void page(int direction) {
        // Clamps between the first and last page, so arrows and scrolling stop at the ends instead
        // of wrapping.
        page = Math.max(0, Math.min(pageCount() - 1, page + direction));
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the shop.
        return false;
    }

    /** The grid cell under the cursor, or -1 outside the current page. */
    private int slotAt(double mouseX, double mouseY) {
        // Offsets are measured from the grid's top-left corner. Negative offsets and anything past
        // five columns or four rows miss the grid.
        double relX = mouseX - left - GRID_X;
        double relY = mouseY - top - GRID_Y;
        if (relX < 0 || relY < 0
                || relX >= CELL_WIDTH * COLUMNS
                || relY >= CELL_HEIGHT * ROWS) {
            return -1;
        }
        int column = (int) (relX / CELL_WIDTH);
        int row = (int) (relY / CELL_HEIGHT);
        // Returns an index into the whole category, not just this page. For example, relX 60 and
        // relY 30 give column 2 and row 1, so page 1 yields 20 + 5 + 2 = 27. Cells past the last
        // item return −1.
        int index = page * PER_PAGE + row * COLUMNS + column;
        return index < items().size() ? index : -1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so the arrow and delivery buttons are never treated as grid
        // clicks.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        int slot = slotAt(mouseX, mouseY);
        // Only button 0, which buys, and button 1, which sells, trade. Other mouse buttons fall
        // through unhandled.
        if (slot < 0 || selected >= categories().size() || button > 1) {
            return false;
        }
        // The server identifies the item by category id plus the absolute slot index computed
        // above.
        ResourceLocation category = categories().get(selected).id();
        boolean shift = hasShiftDown();
        if (button == 0) {
            PacketDistributor.sendToServer(ShopActionPayload.trade(
                    ShopActionPayload.Action.BUY, category, slot,
                    shift ? STACK : 1));
        } else {
            PacketDistributor.sendToServer(ShopActionPayload.trade(
                    ShopActionPayload.Action.SELL, category, slot,
                    shift ? SELL_ALL : 1));
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up gives a positive scrollY, so signum turns it into −1 and moves back one
        // page. Scrolling down moves forward. A zero delta leaves the page unchanged.
        page(-(int) Math.signum(scrollY));
        return true;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.blit(texture, left, top, WIDTH, HEIGHT, 0.0f, 0.0f,
                TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // Category name centered in the title strip, scaled down to fit
        // 120 px when it is longer.
        Component name = selected < categories().size()
                ? Component.translatable(categories().get(selected).category().name())
                : Component.empty();
        // Shrinks only when the name is wider than 120 px. For example, a 150 px name gets 0.8.
        // Math.max(1, …) avoids dividing by zero for an empty name.
        float scale = Math.min(1.0f, 120.0f / Math.max(1, font.width(name)));
        graphics.pose().pushPose();
        // Moving up by 4 scaled pixels keeps the text vertically centred on top + 33.5 at any
        // scale. The x position is the horizontal centre of the title.
        graphics.pose().translate(left + 139, top + 33.5f - 4.0f * scale, 0.0f);
        graphics.pose().scale(scale, scale, 1.0f);
        // Drawing at minus half the width in scaled space centres the name on the translated
        // point.
        graphics.drawString(font, name, -font.width(name) / 2, 0, DARK, false);
        graphics.pose().popPose();

        List<ShopItem> items = items();
        // Walks the 20 slots of the current page and stops at the category's last item.
        for (int i = 0; i < PER_PAGE; i++) {
            int index = page * PER_PAGE + i;
            if (index >= items.size()) {
                break;
            }
            // Slot i sits at column i % 5 and row i / 5. For example, slot 7 is column 2, row 1.
            float cellX = left + GRID_X + (i % COLUMNS) * CELL_WIDTH;
            float cellY = top + GRID_Y + (i / COLUMNS) * CELL_HEIGHT;
            // Compared with the absolute index because slotAt returns one.
            if (slotAt(mouseX, mouseY) == index) {
                graphics.fill((int) cellX + 1, (int) cellY + 1,
                        (int) (cellX + CELL_WIDTH) - 1, (int) (cellY + CELL_HEIGHT) - 1,
                        0x40FFFFFF);
            }
            ShopItem entry = items.get(index);
            // Centres the 16-pixel item icon horizontally in the cell, 2 pixels below its top.
            graphics.renderItem(entry.stack(), (int) (cellX + CELL_WIDTH / 2.0f - 8), (int) cellY + 2);
            if (entry.buyable()) {
                // Price tag under the item.
                MoneyScreens.fitted(graphics, font, Component.literal(compact(entry.buy())),
                        (int) cellX + 3, (int) cellY + 19, 23, PRICE);
            }
        }

        // Balance in the footer, scaled down to fit 98 px when needed.
        box(graphics, left + 92, top + 216, 104, 13);
        Component balance = Component.translatable("screen.ultimatemodadditions.shop_balance",
                Money.format(Wealth.parse(ClientHooks.shop().balance())));
        float balanceScale = Math.min(1.0f, 98.0f / Math.max(1, font.width(balance)));
        graphics.pose().pushPose();
        graphics.pose().translate(left + 144, top + 222.5f - 4.0f * balanceScale, 0.0f);
        graphics.pose().scale(balanceScale, balanceScale, 1.0f);
        graphics.drawString(font, balance, -font.width(balance) / 2, 0, GOLD, true);
        graphics.pose().popPose();

        // Page indicator between the footer page arrows.
        box(graphics, left + 217, top + 216, 28, 13);
        // One-based for display, while page is stored zero-based.
        String pageText = (page + 1) + "/" + pageCount();
        graphics.drawString(font, pageText, left + 231 - font.width(pageText) / 2, top + 219,
                0xFFFFFFFF, true);
    }

    /** Dark filled box with a grey outline. */
    private static void box(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.fill(x, y, x + w, y + h, 0xFF1E1E1E);
        graphics.renderOutline(x, y, w, h, 0xFF6E6B68);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the background and widgets first, so the tooltip appears above them.
        super.render(graphics, mouseX, mouseY, partialTick);
        int slot = slotAt(mouseX, mouseY);
        if (slot < 0) {
            return;
        }
        // A non-negative slot is always below items().size(), so this lookup stays in range.
        ShopItem item = items().get(slot);
        List<Component> lines = new ArrayList<>(Screen.getTooltipFromItem(minecraft, item.stack()));
        if (item.buyable()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.shop_tooltip_buy",
                    Money.format(cents(item.buy()))).withStyle(ChatFormatting.GREEN));
        }
        if (item.sellable()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.shop_tooltip_sell",
                    Money.format(cents(item.sell()))).withStyle(ChatFormatting.YELLOW));
        }
        lines.add(Component.translatable("screen.ultimatemodadditions.stand_hint")
                .withStyle(ChatFormatting.GRAY));
        graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
    }

    private static BigInteger cents(double mangos) {
        // Converts a mango price to whole cents, truncating toward zero. For example, 12.345
        // becomes 1234.5 and then 1234. BigDecimal.valueOf uses the double's shortest decimal
        // form, so 0.1 gives exactly 10.
        return BigDecimal.valueOf(mangos).multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN).toBigInteger();
    }

    /** Short price label: millions as "M", ten thousand and up as "k". */
    private static String compact(double value) {
        // For example, 2,500,000 becomes "2.5M" and 12,345 becomes "12.3k". Values below 10,000
        // are shown in full with at most one decimal.
        if (value >= 1_000_000) {
            return trim(value / 1_000_000) + "M";
        }
        if (value >= 10_000) {
            return trim(value / 1_000) + "k";
        }
        return trim(value);
    }

    private static String trim(double value) {
        // Rounds half up to one decimal and drops trailing zeros, so 12.0 becomes "12" and 2.25
        // becomes "2.3". toPlainString keeps 100 as "100" instead of "1E+2".
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
