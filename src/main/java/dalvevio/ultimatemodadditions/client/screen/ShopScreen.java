/*
 * Renders a shop from the client-side snapshot returned by ClientHooks.shop(), lets the player
 * filter, sort and page through its items, and sends trade, claim and admin edit payloads to the
 * server. init creates the persistent widgets, and rebuild does the central work. rebuild removes
 * the per-card and admin widgets, recomputes the visible list through collect, clamps the page,
 * and recreates buttons for the cards on that page. The render methods read the same visible list
 * and page fields, so the drawn cards always line up with their buttons. Any change to search,
 * sort, page, selected category or admin mode is followed by rebuild. refresh(true) clamps the
 * selection and scroll before rebuilding when the category list changes.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shop screen: category list on the left, paged item grid on the right, with search, sorting,
 * a quantity field and an admin mode for editing categories, products and prices.
 */
public class ShopScreen extends Screen {

    /**
     * The sort button cycles through these constants in declaration order, so reordering them
     * changes the cycle. Each key is appended to the translation prefix in sortLabel.
     */
    private enum Sort {
        DEFAULT("shop_sort_default"), NAME("shop_sort_name"), BUY("shop_sort_buy"), SELL("shop_sort_sell");
        private final String key;

        Sort(String key) {
            this.key = key;
        }
    }

    /**
     * Panel size in GUI pixels. Every other position on the screen is an offset from left and top.
     */
    private static final int W = 380;
    private static final int H = 252;
    private static final int CAT_LEFT = 8;
    private static final int CAT_TOP = 30;
    private static final int CAT_W = 98;
    private static final int CAT_ROW_H = 20;
    /**
     * Number of category rows shown at once. Any further categories are reached by scrolling
     * catScroll.
     */
    private static final int CAT_ROWS = 8;
    private static final int GRID_LEFT = 112;
    private static final int GRID_TOP = 30;
    /**
     * Cards are 61x58 pixels, placed on a 64x60 pitch, which leaves a 3-pixel gap between columns
     * and a 2-pixel gap between rows.
     */
    private static final int CARD_W = 61;
    private static final int CARD_H = 58;
    private static final int STEP_X = 64;
    private static final int STEP_Y = 60;
    private static final int COLS = 4;
    private static final int ROWS = 3;
    /**
     * 4 columns times 3 rows gives 12 cards per page.
     */
    private static final int PER_PAGE = COLS * ROWS;
    /**
     * Y offset of the bottom control row, which holds the quantity field, claim, admin, prev, page
     * number and next.
     */
    private static final int BOT = 228;

    /**
     * All colours are ARGB values with full alpha.
     */
    private static final int CARD = 0xFF101018;
    private static final int CARD_HOVER = 0xFF1B1B28;
    private static final int CAT_SEL = 0xFF3B3323;
    private static final int CAT_IDLE = 0xFF1A1A22;
    private static final int GREEN = 0xFF5CE08A;
    private static final int YELLOW = 0xFFF2D064;
    private static final int GOLD_TEXT = 0xFFFFD36A;

    private int left;
    private int top;
    /**
     * Index into categories(). It can point past the end if the list shrinks, so readers check it
     * against the size, and refresh clamps it.
     */
    private int selected;
    /**
     * Index of the category shown in the first visible row, between 0 and size - CAT_ROWS.
     */
    private int catScroll;
    /**
     * Zero-based page index. It is shown to the player as page + 1.
     */
    private int page;
    private Sort sort = Sort.DEFAULT;
    private EditBox search;
    private EditBox qty;
    private Button sortBtn;
    private Button claimBtn;
    /**
     * Buy and sell buttons for the current page, removed and recreated on every rebuild.
     */
    private final List<Button> buttons = new ArrayList<>();
    /**
     * Widgets that are removed on every rebuild and re-added only in admin mode. The price boxes
     * land here but are reused rather than recreated, so their text survives rebuilds.
     */
    private final List<AbstractWidget> adminOnly = new ArrayList<>();
    private boolean adminMode;
    private EditBox buyPrice;
    private EditBox sellPrice;
    /**
     * Filtered and sorted result of collect. rebuild, pageCount, renderCards and renderTooltips
     * all index it by page * PER_PAGE + slot.
     */
    private List<Slot> visible = new ArrayList<>();

    /**
     * index is the item's position in its category's own item list, not in visible, so server
     * requests stay correct whatever the sort order or filter.
     */
    private record Slot(ResourceLocation category, int index, ShopItem item) {
    }

    public ShopScreen() {
        super(Component.translatable("screen.ultimatemodadditions.shop"));
    }

    private List<ShopSyncPayload.Entry> categories() {
        return ClientHooks.shop().categories();
    }

    @Override
    protected void init() {
        // Centres the panel, using integer division.
        left = (width - W) / 2;
        top = (height - H) / 2;
        // init runs again when the window is resized, so the text is carried over from the old
        // widgets. On first open, search starts empty and quantity starts at 1.
        String keepSearch = search == null ? "" : search.getValue();
        String keepQty = qty == null ? "1" : qty.getValue();

        search = new EditBox(font, left + CAT_LEFT, top + 8, 100, 16,
                Component.translatable("screen.ultimatemodadditions.shop_search"));
        search.setHint(Component.translatable("screen.ultimatemodadditions.shop_search"));
        search.setMaxLength(32);
        search.setValue(keepSearch);
        // The responder is set after the restored value, so restoring text does not trigger a
        // rebuild before the rest of the widgets exist. Every later edit returns to page 0.
        search.setResponder(q -> {
            page = 0;
            rebuild();
        });
        addRenderableWidget(search);
        qty = new EditBox(font, left + CAT_LEFT, top + BOT, CAT_W, 16,
                Component.translatable("screen.ultimatemodadditions.shop_quantity"));
        qty.setMaxLength(5);
        // Allows empty text or up to 5 digits, so a quantity never exceeds 99999. Empty text is
        // read as 1 by amount.
        qty.setFilter(s -> s.isEmpty() || s.matches("\\d{1,5}"));
        qty.setValue(keepQty);
        addRenderableWidget(qty);

        sortBtn = addRenderableWidget(Button.builder(sortLabel(), b -> {
            // Wraps around from the last sort back to DEFAULT.
            sort = Sort.values()[(sort.ordinal() + 1) % Sort.values().length];
            b.setMessage(sortLabel());
            page = 0;
            rebuild();
        }).bounds(left + 280, top + 8, 92, 16).build());
        // Kept in a field so refresh can update the delivery count shown in its label without a
        // full re-init.
        claimBtn = addRenderableWidget(Button.builder(deliveriesLabel(),
                b -> PacketDistributor.sendToServer(ShopActionPayload.claim()))
                .bounds(left + GRID_LEFT, top + BOT, 100, 16).build());

        // The admin toggle only exists when the snapshot grants add or remove rights.
        if (ClientHooks.shop().canAdd() || ClientHooks.shop().canRemove())
            addRenderableWidget(Button.builder(
                    Component.translatable("screen.ultimatemodadditions.shop_admin"),
                    b -> {
                        adminMode = !adminMode;
                        rebuild();
                    }).bounds(left + 216, top + BOT, 42, 16).build());

        // The price boxes are created here but not added. buildAdminPanel adds them only in admin
        // mode with add rights.
        buyPrice = new EditBox(font, left + GRID_LEFT, top + 210, 60, 14,
                Component.translatable("screen.ultimatemodadditions.shop_buy_price"));
        buyPrice.setHint(Component.translatable("screen.ultimatemodadditions.shop_buy_price"));
        buyPrice.setMaxLength(12);
        // Allows digits, dots and commas. number() turns a comma into a decimal point.
        buyPrice.setFilter(s -> s.matches("[0-9.,]*"));
        sellPrice = new EditBox(font, left + GRID_LEFT + STEP_X, top + 210, 60, 14,
                Component.translatable("screen.ultimatemodadditions.shop_sell_price"));
        sellPrice.setHint(Component.translatable("screen.ultimatemodadditions.shop_sell_price"));
        sellPrice.setMaxLength(12);
        sellPrice.setFilter(s -> s.matches("[0-9.,]*"));

        addRenderableWidget(Button.builder(Component.translatable("screen.ultimatemodadditions.shop_prev"),
                b -> {
                    page = Math.max(0, page - 1);
                    rebuild();
                }).bounds(left + 262, top + BOT, 40, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.ultimatemodadditions.shop_next"),
                b -> {
                    // pageCount uses the visible list from the previous rebuild, which still
                    // matches what is shown.
                    page = Math.min(pageCount() - 1, page + 1);
                    rebuild();
                }).bounds(left + 330, top + BOT, 42, 16).build());

        rebuild();
    }

    private Component sortLabel() {
        return Component.translatable("screen.ultimatemodadditions.shop_sort",
                Component.translatable("screen.ultimatemodadditions." + sort.key));
    }

    private Component deliveriesLabel() {
        return Component.translatable("screen.ultimatemodadditions.shop_deliveries",
                ClientHooks.shop().deliveries());
    }

    /**
     * Updates the deliveries label; when categories were reloaded, also clamps the selection and
     * scroll to the new category list and rebuilds the widgets.
     *
     * @param reloaded true - clamp and rebuild, false - only update the deliveries label.
     */
    public void refresh(boolean reloaded) {
        if (claimBtn != null) claimBtn.setMessage(deliveriesLabel());
        if (!reloaded) return;
        int count = categories().size();
        // With an empty list, count - 1 is -1 and the max yields 0. selectedCategory and
        // renderBackground still guard that out-of-range 0.
        selected = Math.max(0, Math.min(selected, count - 1));
        // The scroll may go up to count - CAT_ROWS: with 10 categories and 8 visible rows it is at most
        // 2.
        catScroll = Math.max(0, Math.min(catScroll, Math.max(0, count - CAT_ROWS)));
        rebuild();
    }

    private int pageCount() {
        // Ceiling division: 13 items give (13 + 11) / 12 = 2 pages. Zero items still give 1 page,
        // so page 0 is always valid.
        return Math.max(1, (visible.size() + PER_PAGE - 1) / PER_PAGE);
    }

    private int amount() {
        try {
            // Unparseable or empty text falls back to 1, and "0" is raised to 1.
            return Math.max(1, Integer.parseInt(qty.getValue()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void rebuild() {
        for (Button b : buttons) removeWidget(b);
        buttons.clear();
        for (AbstractWidget w : adminOnly) removeWidget(w);
        adminOnly.clear();
        visible = collect();
        // Pulls the page back when the list shrinks, for example from page 2 to page 1 when only
        // 14 items remain.
        page = Math.min(page, pageCount() - 1);
        for (int i = 0; i < PER_PAGE; i++) {
            // Example: page 1, slot 5 gives index 17.
            int idx = page * PER_PAGE + i;
            if (idx >= visible.size()) break;
            Slot slot = visible.get(idx);
            // Slot 5 sits in column 5 % 4 = 1 and row 5 / 4 = 1, that is GRID_LEFT + 64 and
            // GRID_TOP + 60.
            int cx = left + GRID_LEFT + (i % COLS) * STEP_X;
            int cy = top + GRID_TOP + (i / COLS) * STEP_Y;
            // The buy button spans cy + 43 to cy + 56, inside the 58-pixel card's bottom strip.
            // That strip is the area renderTooltips leaves out.
            Button buy = Button.builder(Component.translatable("screen.ultimatemodadditions.shop_buy_short"),
                            b -> send(ShopActionPayload.Action.BUY, slot))
                    .bounds(cx + 2, cy + 43, 28, 13).build();
            // The button stays visible but inactive when the item cannot be bought, and likewise
            // for sell below.
            buy.active = slot.item().buyable();
            Button sell = Button.builder(Component.translatable("screen.ultimatemodadditions.shop_sell_short"),
                            b -> send(ShopActionPayload.Action.SELL, slot))
                    .bounds(cx + 31, cy + 43, 28, 13).build();
            sell.active = slot.item().sellable();
            buttons.add(addRenderableWidget(buy));
            buttons.add(addRenderableWidget(sell));
            // Small remove button in the card's top-right corner.
            if (adminMode && ClientHooks.shop().canRemove())
                adminOnly.add(addRenderableWidget(Button.builder(Component.literal("x"),
                                b -> PacketDistributor.sendToServer(ShopActionPayload.edit(
                                        ShopActionPayload.Action.REMOVE_ITEM, slot.category(),
                                        slot.index(), "", 0, 0)))
                        .bounds(cx + CARD_W - 11, cy + 2, 9, 9).build()));
            // Small price button in the top-left corner. It sends the current price fields through
            // keep, so a blank field is sent as -1.
            if (adminMode && ClientHooks.shop().canAdd())
                adminOnly.add(addRenderableWidget(Button.builder(Component.literal("$"),
                                b -> PacketDistributor.sendToServer(ShopActionPayload.edit(
                                        ShopActionPayload.Action.EDIT_PRICE, slot.category(),
                                        slot.index(), "", keep(buyPrice), keep(sellPrice))))
                        .bounds(cx + 2, cy + 2, 9, 9).build()));
        }
        if (adminMode) buildAdminPanel();
    }

    /**
     * Returns null when selected is out of range, for example when there are no categories.
     */
    private ResourceLocation selectedCategory() {
        return selected < categories().size() ? categories().get(selected).id() : null;
    }

    /**
     * Blank admin field yields -1; otherwise the entered value.
     */
    private static double keep(EditBox box) {
        // Example: "" gives -1, and "2,5" gives 2.5.
        return box.getValue().isBlank() ? -1 : number(box);
    }

    private static double number(EditBox box) {
        try {
            // A comma becomes a dot, so "1,5" gives 1.5. Text such as "1.2.3" or "." fails to
            // parse and gives 0, and the max floors the result at 0.
            return Math.max(0, Double.parseDouble(box.getValue().replace(',', '.')));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Called only from rebuild, after adminOnly has been cleared, so each widget is added once per
     * rebuild.
     */
    private void buildAdminPanel() {
        if (ClientHooks.shop().canAdd()) {
            adminOnly.add(addRenderableWidget(Button.builder(
                            Component.translatable("screen.ultimatemodadditions.shop_zone_add"),
                            b -> {
                                // The new category's name is taken from the trimmed search field.
                                PacketDistributor.sendToServer(ShopActionPayload.edit(
                                        ShopActionPayload.Action.ADD_CATEGORY, null,
                                        0, search.getValue().trim(), 0, 0));
                                // Clearing the search fires its responder, which rebuilds and
                                // resets to page 0.
                                search.setValue("");
                            })
                    .bounds(left + CAT_LEFT, top + 206, 48, 16).build()));
            adminOnly.add(addRenderableWidget(buyPrice));
            adminOnly.add(addRenderableWidget(sellPrice));
            adminOnly.add(addRenderableWidget(Button.builder(
                            Component.translatable("screen.ultimatemodadditions.shop_add_hand"),
                            b -> {
                                ResourceLocation cat = selectedCategory();
                                // Nothing is sent when no category is selected.
                                if (cat != null)
                                    PacketDistributor.sendToServer(ShopActionPayload.edit(
                                            ShopActionPayload.Action.ADD_ITEM, cat,
                                            0, "", number(buyPrice), number(sellPrice)));
                            })
                    .bounds(left + GRID_LEFT + 128, top + 209, 90, 16).build()));
        }
        if (ClientHooks.shop().canRemove()) {
            adminOnly.add(addRenderableWidget(Button.builder(
                            Component.translatable("screen.ultimatemodadditions.shop_zone_remove"),
                            b -> {
                                ResourceLocation cat = selectedCategory();
                                if (cat != null)
                                    PacketDistributor.sendToServer(ShopActionPayload.edit(
                                            ShopActionPayload.Action.REMOVE_CATEGORY, cat,
                                            0, "", 0, 0));
                            })
                    .bounds(left + 58, top + 206, 48, 16).build()));
        }
    }

    /**
     * The quantity is read when the button is clicked, not when the buttons were built.
     */
    private void send(ShopActionPayload.Action action, Slot slot) {
        PacketDistributor.sendToServer(ShopActionPayload.trade(action, slot.category(),
                slot.index(), amount()));
    }

    private List<Slot> collect() {
        List<Slot> all = new ArrayList<>();
        // With an empty search only the selected category is listed. Any other text lists matches
        // from all categories, compared by lowercase display-name substring.
        String lc = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        List<ShopSyncPayload.Entry> cats = categories();
        for (int c = 0; c < cats.size(); c++) {
            // Skips every category except the selected one while the search is empty.
            if (lc.isEmpty() && c != selected) continue;
            ShopSyncPayload.Entry entry = cats.get(c);
            List<ShopItem> items = entry.category().items();
            for (int i = 0; i < items.size(); i++) {
                ShopItem item = items.get(i);
                if (lc.isEmpty() || item.stack().getHoverName().getString()
                        .toLowerCase(Locale.ROOT).contains(lc))
                    all.add(new Slot(entry.id(), i, item));
            }
        }
        switch (sort) {
            // Compares the raw display names, so the order is case-sensitive.
            case NAME -> all.sort(Comparator.comparing(s -> s.item().stack().getHoverName().getString()));
            // Items that cannot be bought get Double.MAX_VALUE, which moves them to the end of the
            // ascending order.
            case BUY -> all.sort(Comparator.comparingDouble(s ->
                    s.item().buyable() ? s.item().buy() : Double.MAX_VALUE));
            // Highest sell price first. List.sort is stable, so ties keep their category order.
            case SELL -> all.sort(Comparator.comparingDouble((Slot s) ->
                    s.item().sell()).reversed());
            // DEFAULT keeps category order, then each category's item order.
            default -> { }
        }
        return all;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the shop is open.
        return false;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Converts the mouse to panel-relative coordinates so they can be compared with the layout
        // constants.
        int rx = (int) mx - left;
        int ry = (int) my - top;
        // The hit area is the full CAT_ROW_H row, including the 2-pixel gap under each drawn row.
        if (button == 0 && rx >= CAT_LEFT && rx < CAT_LEFT + CAT_W && ry >= CAT_TOP) {
            int row = (ry - CAT_TOP) / CAT_ROW_H;
            int index = catScroll + row;
            // row < CAT_ROWS ignores clicks below the last visible row, such as on the scroll arrow.
            if (row < CAT_ROWS && index < categories().size()) {
                selected = index;
                page = 0;
                // Selecting a category clears the search, because a non-empty search would list
                // all categories instead of this one.
                search.setValue("");
                rebuild();
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        int rx = (int) mx - left;
        // Scrolling over the left side (rx below 108) scrolls categories. Anywhere else it turns
        // pages.
        if (rx < GRID_LEFT - 4) {
            int max = Math.max(0, categories().size() - CAT_ROWS);
            // A positive sy (wheel up) lowers the index. Example: with 10 categories the scroll
            // stays within 0..2.
            catScroll = Math.max(0, Math.min(max, catScroll - (int) Math.signum(sy)));
        } else {
            page = Math.max(0, Math.min(pageCount() - 1, page - (int) Math.signum(sy)));
            rebuild();
        }
        return true;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        MoneyScreens.panel(g, left, top, W, H);
        g.fill(left + GRID_LEFT + 2, top + 8, left + GRID_LEFT + 2 + 160, top + 8 + 16, CARD);
        g.renderOutline(left + GRID_LEFT + 2, top + 8, 160, 16, 0xFF6A5B2E);
        // The balance string from the snapshot is parsed and formatted by the currency helpers,
        // then fitted into the 152-pixel box.
        MoneyScreens.fitted(g, font, Component.translatable(
                        "screen.ultimatemodadditions.shop_balance",
                        Money.format(Wealth.parse(ClientHooks.shop().balance()))),
                left + GRID_LEFT + 6, top + 12, 152, GOLD_TEXT);

        renderCategories(g, mouseX, mouseY);
        renderCards(g, mouseX, mouseY);

        // Guards against a selection past the end of the list, leaving the title empty.
        ShopSyncPayload.Entry cur = selected < categories().size()
                ? categories().get(selected) : null;
        Component title = cur == null ? Component.empty()
                : Component.translatable(cur.category().name());
        // Hidden in admin mode because the price fields and the add button occupy that row, at y
        // 209 to 210.
        if (!adminMode)
            MoneyScreens.fitted(g, font, Component.translatable(
                            "screen.ultimatemodadditions.shop_commission",
                            trimmed(ClientHooks.shop().commission()), title),
                    left + GRID_LEFT, top + 214, 260, 0xFFB0B0B0);

        // Page number box between the prev button (262 to 302) and the next button (330 to 372),
        // centred at x 316.
        g.fill(left + 304, top + BOT, left + 328, top + BOT + 16, CARD);
        g.renderOutline(left + 304, top + BOT, 24, 16, 0xFF6A5B2E);
        String pageStr = String.valueOf(page + 1);
        g.drawString(font, pageStr, left + 316 - font.width(pageStr) / 2,
                top + BOT + 4, 0xFFFFFFFF, true);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Tooltips are drawn after the widgets so they appear on top of them.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltips(g, mouseX, mouseY);
    }

    private static String trimmed(double value) {
        // Rounds half up to 2 decimals and drops trailing zeros. Example: 3.0 gives "3", 1.005
        // gives "1.01", and 100 gives "100", because toPlainString avoids the "1E+2" form left by
        // stripTrailingZeros.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    private void renderCategories(GuiGraphics g, int mouseX, int mouseY) {
        List<ShopSyncPayload.Entry> cats = categories();
        for (int row = 0; row < CAT_ROWS; row++) {
            int index = catScroll + row;
            if (index >= cats.size()) break;
            ShopCategory cat = cats.get(index).category();
            int x = left + CAT_LEFT;
            int y = top + CAT_TOP + row * CAT_ROW_H;
            // No row is highlighted during a search, since results then come from all categories.
            boolean active = index == selected && search.getValue().isBlank();
            // The hover area leaves out the 2-pixel gap under each row, matching the drawn fill.
            boolean hover = mouseX >= x && mouseX < x + CAT_W
                    && mouseY >= y && mouseY < y + CAT_ROW_H - 2;
            g.fill(x, y, x + CAT_W, y + CAT_ROW_H - 2,
                    active ? CAT_SEL : hover ? CARD_HOVER : CAT_IDLE);
            g.renderOutline(x, y, CAT_W, CAT_ROW_H - 2, active ? MoneyScreens.GOLD : CAT_SEL);
            g.renderItem(new ItemStack(cat.icon()), x + 2, y + 1);
            MoneyScreens.fitted(g, font, Component.translatable(cat.name()),
                    x + 22, y + 5, CAT_W - 26, active ? GOLD_TEXT : 0xFFE8E8E8);
        }
        // The arrow shows ▼ while more rows lie below and ▲ once scrolled to the end. It sits just
        // below the last visible row, at CAT_TOP + 160.
        if (cats.size() > CAT_ROWS) {
            boolean more = catScroll + CAT_ROWS < cats.size();
            g.drawString(font, more ? "▼" : "▲", left + CAT_LEFT + CAT_W / 2 - 3,
                    top + CAT_TOP + CAT_ROWS * CAT_ROW_H + 2, MoneyScreens.GOLD, true);
        }
    }

    private void renderCards(GuiGraphics g, int mouseX, int mouseY) {
        // All 12 card backgrounds are drawn even on a partial page. Empty cards get a dim top line
        // instead of a gold one.
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = page * PER_PAGE + i;
            int cx = left + GRID_LEFT + (i % COLS) * STEP_X;
            int cy = top + GRID_TOP + (i / COLS) * STEP_Y;
            boolean filled = idx < visible.size();
            boolean hover = filled && mouseX >= cx && mouseX < cx + CARD_W
                    && mouseY >= cy && mouseY < cy + CARD_H;
            g.fill(cx, cy, cx + CARD_W, cy + CARD_H, hover ? CARD_HOVER : CARD);
            g.fill(cx, cy, cx + CARD_W, cy + 1, filled ? MoneyScreens.GOLD : CAT_SEL);
            if (!filled) continue;
            ShopItem item = visible.get(idx).item();
            g.renderItem(item.stack(), cx + CARD_W / 2 - 8, cy + 5);
            Component name = item.stack().getHoverName();
            // Centres the name, or starts it 2 pixels in when it is wider than the card.
            int nameWidth = Math.min(CARD_W - 4, font.width(name));
            MoneyScreens.fitted(g, font, name, cx + (CARD_W - nameWidth) / 2, cy + 23,
                    CARD_W - 4, 0xFFFFFFFF);
            Component prices = Component.translatable("screen.ultimatemodadditions.shop_price_buy",
                            item.buyable() ? compact(item.buy()) : "-")
                    .withStyle(s -> s.withColor(GREEN))
                    .append(Component.literal(" "))
                    .append(Component.translatable("screen.ultimatemodadditions.shop_price_sell",
                                    item.sellable() ? compact(item.sell()) : "-")
                            .withStyle(s -> s.withColor(YELLOW)));
            int priceWidth = Math.min(CARD_W - 4, font.width(prices));
            MoneyScreens.fitted(g, font, prices, cx + (CARD_W - priceWidth) / 2, cy + 33,
                    CARD_W - 4, 0xFFFFFFFF);
        }
    }

    /**
     * Compact price for grid cards: k from 10000, M from a million, B from 1e12, so long numbers
     * fit into the narrow item cell.
     */
    private static String compact(double value) {
        // Examples: 9999 gives "9999", 12345 gives "12.35k", 2500000 gives "2.5M", and 5e9 stays
        // "5000M".
        if (value >= 1e12) return trimmed(value / 1e12) + "B";
        if (value >= 1e6) return trimmed(value / 1e6) + "M";
        if (value >= 10_000) return trimmed(value / 1e3) + "k";
        return trimmed(value);
    }

    private void renderTooltips(GuiGraphics g, int mouseX, int mouseY) {
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = page * PER_PAGE + i;
            if (idx >= visible.size()) break;
            int cx = left + GRID_LEFT + (i % COLS) * STEP_X;
            int cy = top + GRID_TOP + (i / COLS) * STEP_Y;
            // Only the upper card area counts. The bottom 16 pixels hold the buy and sell buttons.
            if (mouseX < cx || mouseX >= cx + CARD_W
                    || mouseY < cy || mouseY >= cy + CARD_H - 16) continue;
            ShopItem item = visible.get(idx).item();
            List<Component> tooltip = new ArrayList<>(
                    Screen.getTooltipFromItem(minecraft, item.stack()));
            if (item.buyable())
                tooltip.add(Component.translatable("screen.ultimatemodadditions.shop_tooltip_buy",
                        Money.format(cents(item.buy()))).withStyle(ChatFormatting.GREEN));
            if (item.sellable())
                tooltip.add(Component.translatable("screen.ultimatemodadditions.shop_tooltip_sell",
                        Money.format(cents(item.sell()))).withStyle(ChatFormatting.YELLOW));
            g.renderTooltip(font, tooltip, Optional.empty(), mouseX, mouseY);
            // At most one tooltip is drawn per frame.
            return;
        }
    }

    /**
     * Converts a price to whole cents, rounding down.
     */
    private static BigInteger cents(double mangos) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 gives
        // exactly 10 cents. Example: 1.239 gives 123.9, truncated to 123.
        return BigDecimal.valueOf(mangos).multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN).toBigInteger();
    }
}
