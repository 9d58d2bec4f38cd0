/*
 * Edits the daily reward settings. The left column holds global settings: mod bonus, chance,
 * daily, weekly and monthly budgets, reset hour and login notice. Save sends all of them together.
 * The right column lists the reward entries of the chosen period tab, and clicking a row selects
 * it for the per-entry buttons. All data is read from ClientHooks.dailyConfig() on each use, which
 * must not be null while this screen is shown. Each server reply goes through acceptDailyConfig,
 * which calls refresh. Unsaved edits survive a rebuild of init, such as a resize, through the
 * initialised flag.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigActionPayload;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Panel for configuring the daily rewards. */
public class DailyConfigScreen extends Screen {

	private static final int WIDTH = 330;
	private static final int HEIGHT = 214;
	/**
	 * The list spans x 186 to 320 inside the 330-wide panel. Its visible height is ROWS * ROW = 91
	 * pixels, starting at y 50.
	 */
	private static final int LIST_X = 186;
	private static final int LIST_Y = 50;
	private static final int LIST_WIDTH = 134;
	private static final int ROW = 13;
	private static final int ROWS = 7;

	private static final int PANEL = 0xFFC6C6C6;
	private static final int LIGHT = 0xFFFFFFFF;
	private static final int SHADE = 0xFF555555;
	private static final int OUTLINE = 0xFF000000;
	private static final int SLOT_FILL = 0xFF8B8B8B;
	private static final int SLOT_DARK = 0xFF373737;
	private static final int ROW_A = 0xFFB4B4B4;
	private static final int ROW_B = 0xFFBFBFBF;
	private static final int TEXT = 0xFF202020;
	private static final int GREEN = 0xFF1E7B34;
	private static final int ORANGE = 0xFFD9741B;

	private int left;
	private int top;
	/**
	 * Indexes DailyReward.Period.values(). The tab buttons only set 0 to 2.
	 */
	private int tab;
	/**
	 * -1 means no entry is selected, which blocks entryAction.
	 */
	private int selected = -1;
	/**
	 * Index of the first visible entry.
	 */
	private int scroll;
	private boolean modBonus;
	private boolean notify;
	/**
	 * Set after the first init. Later inits keep the typed values and toggles instead of reloading
	 * them from the payload.
	 */
	private boolean initialised;

	private Button bonusButton;
	private Button notifyButton;
	private EditBox chance;
	private EditBox dailyCap;
	private EditBox weeklyCap;
	private EditBox monthlyCap;
	private EditBox hour;
	private EditBox money;

	public DailyConfigScreen() {
		super(Component.translatable("screen.ultimatemodadditions.daily_config"));
	}

	private DailyConfigPayload data() {
		return ClientHooks.dailyConfig();
	}

	private DailyReward.Period period() {
		return DailyReward.Period.values()[tab];
	}

	/**
	 * Linear search by period. If the payload has no list for the current tab, an empty list is
	 * returned.
	 */
	private List<DailySyncPayload.EntryView> entries() {
		for (DailyConfigPayload.ConfigPeriod entry : data().periods()) {
			if (entry.period() == period()) {
				return entry.entries();
			}
		}
		return List.of();
	}

	@Override
	protected void init() {
		left = (width - WIDTH) / 2;
		top = (height - HEIGHT) / 2;
		if (!initialised) {
			modBonus = data().modBonus();
			notify = data().loginNotice();
		}
		// The getValue() argument is evaluated before the field is reassigned, so it reads the box
		// from the previous init.
		chance = box(116, 52, initialised ? chance.getValue() : plain(data().chance()));
		dailyCap = box(116, 70, initialised ? dailyCap.getValue() : plain(data().budgetDaily()));
		weeklyCap = box(116, 88, initialised ? weeklyCap.getValue() : plain(data().budgetWeekly()));
		monthlyCap = box(116, 106, initialised ? monthlyCap.getValue() : plain(data().budgetMonthly()));
		hour = box(116, 124, initialised ? hour.getValue() : String.valueOf(data().resetHour()));
		initialised = true;

		bonusButton = addRenderableWidget(Button.builder(onOff(modBonus), button -> {
			modBonus = !modBonus;
			button.setMessage(onOff(modBonus));
		}).bounds(left + 116, top + 30, 60, 16).build());

		notifyButton = addRenderableWidget(Button.builder(onOff(notify), button -> {
			notify = !notify;
			button.setMessage(onOff(notify));
		}).bounds(left + 116, top + 142, 60, 16).build());

		// Save sends all seven settings in one payload. The hour is truncated, so "6.9" becomes 6.
		addRenderableWidget(Button.builder(Component.translatable(
				"screen.ultimatemodadditions.daily_config_save"),
				button -> PacketDistributor.sendToServer(DailyConfigActionPayload.settings(
						modBonus, number(chance), number(dailyCap), number(weeklyCap),
						number(monthlyCap), (int) number(hour), notify)))
				.bounds(left + 10, top + 166, 166, 16).build());

		// Tabs are 44 pixels wide at a 46-pixel step. Switching tabs clears the selection and
		// resets the scroll, because indices belong to one list.
		for (int i = 0; i < 3; i++) {
			int index = i;
			addRenderableWidget(Button.builder(Component.translatable(
					"screen.ultimatemodadditions.daily_"
					+ DailyReward.Period.values()[i].getSerializedName()), button -> {
						tab = index;
						selected = -1;
						scroll = 0;
					}).bounds(left + LIST_X + i * 46, top + 28, 44, 16).build());
		}

		// List entry editor.
		money = new EditBox(font, left + LIST_X, top + 146, 62, 16,
				Component.translatable("screen.ultimatemodadditions.daily_config_money"));
		money.setHint(Component.translatable("screen.ultimatemodadditions.daily_config_money"));
		money.setMaxLength(12);
		// Only digits, dots and commas can be typed, so a minus sign is never entered.
		money.setFilter(text -> text.matches("[0-9.,]*"));
		addRenderableWidget(money);
		addRenderableWidget(Button.builder(Component.translatable(
				"screen.ultimatemodadditions.daily_config_set"),
				button -> entryAction(DailyConfigActionPayload.Action.SET_MONEY, number(money)))
				.bounds(left + LIST_X + 66, top + 146, 68, 16).build());

		addRenderableWidget(Button.builder(Component.translatable(
				"screen.ultimatemodadditions.daily_config_hand"),
				button -> entryAction(DailyConfigActionPayload.Action.ADD_HAND_ITEM, 0))
				.bounds(left + LIST_X, top + 166, 42, 16).build());
		addRenderableWidget(Button.builder(Component.translatable(
				"screen.ultimatemodadditions.daily_config_clear"),
				button -> entryAction(DailyConfigActionPayload.Action.CLEAR_ITEMS, 0))
				.bounds(left + LIST_X + 44, top + 166, 48, 16).build());
		addRenderableWidget(Button.builder(Component.translatable(
				"screen.ultimatemodadditions.daily_config_add"),
				button -> PacketDistributor.sendToServer(DailyConfigActionPayload.entry(
						DailyConfigActionPayload.Action.ADD_ENTRY, period(), 0, 0)))
				.bounds(left + LIST_X + 94, top + 166, 40, 16).build());
		addRenderableWidget(Button.builder(Component.translatable(
				"screen.ultimatemodadditions.daily_config_remove"),
				button -> {
					entryAction(DailyConfigActionPayload.Action.REMOVE_ENTRY, 0);
					// The selection is cleared locally without waiting for the server's reply.
					selected = -1;
				}).bounds(left + LIST_X, top + 186, 66, 16).build());
		addRenderableWidget(Button.builder(Component.translatable(
				"screen.ultimatemodadditions.daily_config_restore"),
				button -> PacketDistributor.sendToServer(DailyConfigActionPayload.entry(
						DailyConfigActionPayload.Action.RESTORE, period(), 0, 0)))
				.bounds(left + LIST_X + 68, top + 186, 66, 16).build());
	}

	/**
	 * Boxes sit 2 pixels above y, and the labels are drawn 2 pixels below it. For example, the
	 * chance box is at 50 and its label at 54.
	 */
	private EditBox box(int x, int y, String value) {
		EditBox box = new EditBox(font, left + x, top + y - 2, 60, 16, Component.empty());
		box.setMaxLength(12);
		box.setFilter(text -> text.matches("[0-9.,]*"));
		box.setValue(value);
		addRenderableWidget(box);
		return box;
	}

	private static Component onOff(boolean value) {
		return Component.translatable(value
				? "screen.ultimatemodadditions.daily_config_on"
				: "screen.ultimatemodadditions.daily_config_off");
	}

	private static String plain(double value) {
		// Whole numbers print without a decimal part, so 5.0 gives "5" and 2.5 gives "2.5".
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private static double number(EditBox box) {
		try {
			// A comma is read as a decimal point, so "1,5" gives 1.5. Negative results become 0,
			// and unparseable text such as "" or "1.2.3" also gives 0.
			return Math.max(0, Double.parseDouble(box.getValue().replace(',', '.')));
		} catch (NumberFormatException exception) {
			return 0;
		}
	}

	private void entryAction(DailyConfigActionPayload.Action action, double value) {
		// Nothing is sent unless the selection points inside the current list.
		if (selected >= 0 && selected < entries().size()) {
			PacketDistributor.sendToServer(DailyConfigActionPayload.entry(
					action, period(), selected, value));
		}
	}

	/** Clamps the selection and scroll to the current entry list after an update. */
	public void refresh() {
		// Clamps after the list shrinks. With selected 5 and 3 entries, selected becomes 2, and an
		// empty list gives -1. With 10 entries, scroll is capped at 10 - 7 = 3.
		selected = Math.min(selected, entries().size() - 1);
		scroll = Math.max(0, Math.min(scroll, Math.max(0, entries().size() - ROWS)));
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Widgets get the click first, so buttons and boxes over the list area win.
		if (super.mouseClicked(mouseX, mouseY, button)) {
			return true;
		}
		double x = mouseX - left - LIST_X;
		double y = mouseY - top - LIST_Y;
		if (x >= 0 && x < LIST_WIDTH && y >= 0 && y < ROW * ROWS) {
			// For example, a click 30 pixels into the list hits row 30 / 13 = 2, which is offset
			// by scroll.
			int index = scroll + (int) (y / ROW);
			if (index < entries().size()) {
				selected = index;
				// Selecting a row loads its money into the editor for SET_MONEY.
				money.setValue(plain(entries().get(index).money()));
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Moves one row per wheel step in the opposite direction of scrollY and clamps to the
		// range 0 to size - ROWS. The event is always reported as consumed.
		scroll = Math.max(0, Math.min(scroll - (int) Math.signum(scrollY),
				Math.max(0, entries().size() - ROWS)));
		return true;
	}

	/**
	 * Beveled panel: a black outline, a light top and left edge, and a dark bottom and right edge.
	 */
	private void raised(GuiGraphics graphics, int x, int y, int w, int h) {
		graphics.fill(x, y, x + w, y + h, OUTLINE);
		graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, PANEL);
		graphics.fill(x + 1, y + 1, x + w - 1, y + 2, LIGHT);
		graphics.fill(x + 1, y + 1, x + 2, y + h - 1, LIGHT);
		graphics.fill(x + 2, y + h - 2, x + w - 1, y + h - 1, SHADE);
		graphics.fill(x + w - 2, y + 2, x + w - 1, y + h - 1, SHADE);
	}

	/**
	 * Sunken frame with the bevel reversed: dark top and left, light bottom and right.
	 */
	private void inset(GuiGraphics graphics, int x, int y, int w, int h) {
		graphics.fill(x, y, x + w, y + h, SLOT_FILL);
		graphics.fill(x, y, x + w, y + 1, SLOT_DARK);
		graphics.fill(x, y, x + 1, y + h, SLOT_DARK);
		graphics.fill(x + w - 1, y + 1, x + w, y + h, LIGHT);
		graphics.fill(x + 1, y + h - 1, x + w, y + h, LIGHT);
	}

	private void fitted(GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color) {
		// Scales the text down to fit maxWidth. A 150-pixel text in 100 pixels gets fit 0.667.
		// Max(1) avoids dividing by zero for empty text, and the y shift keeps shrunk text near
		// the line's middle.
		float fit = Math.min(1.0F, (float) maxWidth / Math.max(1, font.width(text)));
		graphics.pose().pushPose();
		graphics.pose().translate(x, y + (1.0F - fit) * 4.0F, 0.0F);
		graphics.pose().scale(fit, fit, 1.0F);
		graphics.drawString(font, text, 0, 0, color, false);
		graphics.pose().popPose();
	}

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(graphics, mouseX, mouseY, partialTick);
		raised(graphics, left, top, WIDTH, HEIGHT);
		// Title bar 140 pixels wide, centered on x 165, the panel's horizontal middle.
		raised(graphics, left + 165 - 70, top + 5, 140, 17);
		Component header = title.copy();
		graphics.drawString(font, header, left + 165 - font.width(header) / 2, top + 10, TEXT, false);

		String[] labels = { "bonus", "chance", "daily", "weekly", "monthly", "hour", "notify" };
		// Each label row lines up with its control from init, for example the bonus label at 34
		// and its button at 30.
		int[] rows = { 34, 54, 72, 90, 108, 126, 146 };
		for (int i = 0; i < labels.length; i++) {
			fitted(graphics, Component.translatable(
					"screen.ultimatemodadditions.daily_config_" + labels[i]),
					left + 10, top + rows[i], 100, TEXT);
		}

		inset(graphics, left + LIST_X - 1, top + LIST_Y - 1, LIST_WIDTH + 2, ROW * ROWS + 2);
		List<DailySyncPayload.EntryView> entries = entries();
		// Draws at most ROWS entries, starting from scroll.
		for (int i = 0; i < ROWS && scroll + i < entries.size(); i++) {
			int index = scroll + i;
			DailySyncPayload.EntryView entry = entries.get(index);
			int y = top + LIST_Y + i * ROW;
			graphics.fill(left + LIST_X, y, left + LIST_X + LIST_WIDTH, y + ROW,
					i % 2 == 0 ? ROW_A : ROW_B);
			if (index == selected) {
				graphics.renderOutline(left + LIST_X, y, LIST_WIDTH, ROW, ORANGE);
			}
			List<String> parts = new ArrayList<>();
			if (entry.money() > 0) {
				// The money value is scaled by Money.toCents(1L) and rounded before formatting.
				parts.add(Money.format(Math.round(entry.money() * Money.toCents(1L))).getString());
			}
			for (ItemStack stack : entry.items()) {
				parts.add(stack.getCount() + "x " + stack.getHoverName().getString());
			}
			fitted(graphics, Component.translatable(
					"screen.ultimatemodadditions.daily_config_row",
					index + 1, parts.isEmpty() ? "-" : String.join(" + ", parts)),
					left + LIST_X + 3, y + 3, LIST_WIDTH - 6,
					index == selected ? GREEN : TEXT);
		}
	}
}
