/*
 * Shows a client-side job browser with three areas: a portrait panel on the left, a paged 9×2 grid
 * of job icons, and a scrollable list below the grid. The list shows either the selected job's
 * paid actions or its rewards. Every draw and click reads the job data fresh from
 * ClientHooks.jobs(); the screen itself keeps only view state, which is the page, the tab, the
 * scroll offset and the selected job id. rebuild() recreates every button from the current
 * selection, so a selection change must be followed by rebuild() to keep the join/leave button in
 * step. Clicking join or leave only sends a JobActionPayload to the server; the button keeps its
 * label until rebuild() runs again, for example through refresh().
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.network.payload.JobActionPayload;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.neoforge.network.PacketDistributor;

public class JobsScreen extends Screen {
	private static final int WIDTH = 330;
	private static final int HEIGHT = 240;
	private static final int GRID_X = 125;
	private static final int GRID_Y = 28;
	private static final int SLOT = 20;
	private static final int COLUMNS = 9;
	private static final int ROWS = 2;
	/**
	 * Eighteen slots per grid page.
	 */
	private static final int PER_PAGE = COLUMNS * ROWS;
	private static final int LIST_X = GRID_X;
	/**
	 * 28 + 2×20 + 28 = 96, which places the list below the tab buttons; those sit at y 76 and are
	 * 14 high.
	 */
	private static final int LIST_Y = GRID_Y + ROWS * SLOT + 28;
	/**
	 * 9×20 + 15 = 195, equal to the two 96-wide tab buttons plus their 3-pixel gap.
	 */
	private static final int LIST_WIDTH = COLUMNS * SLOT + 15;
	private static final int ROW = 13;
	/**
	 * Visible list rows: 10 × 13 = 130 pixels, so the list ends at y 226, inside the 240-high
	 * panel.
	 */
	private static final int LIST_ROWS = 10;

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
	private static final int GRAY = 0xFF6B6B6B;
	private static final int AQUA = 0xFF1A6E8E;
	private static final int GOLD = 0xFF9A6A00;
	private static final int ORANGE = 0xFFD9741B;

	/**
	 * Leather dye colours (RGB, no alpha) looked up by the path of the job id; any id not listed
	 * falls back to 0xE0E0E0 in renderPlayer.
	 */
	private static final Map<String, Integer> COLORS = Map.ofEntries(
		Map.entry("farmer", 0x9C7A32), Map.entry("fisher", 0x2E6FA8), Map.entry("hunter", 0x3E6B2E),
		Map.entry("miner", 0x6B6B6B), Map.entry("woodcutter", 0x7A4A22), Map.entry("builder", 0xC8B08A),
		Map.entry("crafter", 0x9A5A2A), Map.entry("smelter", 0xB03A1E), Map.entry("explorer", 0x2E8A8A),
		Map.entry("breeder", 0x8A6AB0), Map.entry("enchanter", 0x6A2EB0), Map.entry("brewer", 0x2EB08A),
		Map.entry("digger", 0x8A7A55), Map.entry("weaponsmith", 0x555555), Map.entry("armorer", 0x777788),
		Map.entry("cook", 0xE8E0D0), Map.entry("netherwalker", 0x8A1E1E)
	);

	/**
	 * Panel origin, set in init to centre the 330×240 panel; all drawing and hit-testing is offset
	 * from left and top.
	 */
	private int left;
	private int top;
	/**
	 * Zero-based grid page; tab 0 shows actions and any other value shows rewards; scroll is the
	 * index of the first visible list row.
	 */
	private int page;
	private int tab;
	private int scroll;
	/**
	 * May name a job that is no longer synced; selected() then returns null and ensureSelection()
	 * replaces it.
	 */
	private ResourceLocation selection;

	public JobsScreen() {
		super(Component.translatable("screen.ultimatemodadditions.jobs"));
	}

	@Override
	protected void init() {
		left = (this.width - WIDTH) / 2;
		top = (this.height - HEIGHT) / 2;
		ensureSelection();
		rebuild();
	}

	/**
	 * Re-validates the selection and recreates the buttons without recomputing the layout, so
	 * join/leave labels follow fresh job data.
	 */
	public void refresh() {
		ensureSelection();
		rebuild();
	}

	private List<JobsSyncPayload.JobView> jobs() {
		return ClientHooks.jobs().jobs();
	}

	/**
	 * Keeps a selection that is still present; otherwise picks the first joined job, else the
	 * first job, and stays null when the list is empty.
	 */
	private void ensureSelection() {
		if (selected() != null) return;
		selection = null;
		for (JobsSyncPayload.JobView job : jobs()) {
			if (job.joined()) {
				selection = job.id();
				return;
			}
		}
		if (!jobs().isEmpty()) selection = jobs().get(0).id();
	}

	/**
	 * Linear search by id; returns null when selection is null or matches no job.
	 */
	private JobsSyncPayload.JobView selected() {
		for (JobsSyncPayload.JobView job : jobs()) {
			if (job.id().equals(selection)) return job;
		}
		return null;
	}

	private int joinedCount() {
		int count = 0;
		for (JobsSyncPayload.JobView job : jobs()) if (job.joined()) count++;
		return count;
	}

	private boolean full() {
		// The cap comes from the synced data, so joining is blocked once the joined count reaches
		// it.
		return joinedCount() >= ClientHooks.jobs().maxJobs();
	}

	private int pageCount() {
		// Ceiling division with a minimum of one page: 0 jobs gives 1, 18 gives 1, and 19 gives
		// (19 + 17) / 18 = 2.
		return Math.max(1, (jobs().size() + PER_PAGE - 1) / PER_PAGE);
	}

	private void rebuild() {
		// Clears every widget first, so repeated calls never stack duplicate buttons.
		this.clearWidgets();
		this.addRenderableWidget(Button.builder(Component.translatable("screen.ultimatemodadditions.job_tab_actions"),
			button -> {
				// The tab buttons need no rebuild because the render methods read tab every frame.
				tab = 0;
				scroll = 0;
			}).bounds(left + GRID_X, top + GRID_Y + ROWS * SLOT + 8, 96, 14).build());
		this.addRenderableWidget(Button.builder(Component.translatable("screen.ultimatemodadditions.job_tab_rewards"),
			button -> {
				tab = 1;
				scroll = 0;
			}).bounds(left + GRID_X + 99, top + GRID_Y + ROWS * SLOT + 8, 96, 14).build());

		this.addRenderableWidget(Button.builder(Component.literal("←"), button -> step(-1))
			.bounds(left + 14, top + HEIGHT - 50, 40, 16).build());
		this.addRenderableWidget(Button.builder(Component.literal("→"), button -> step(1))
			.bounds(left + 58, top + HEIGHT - 50, 40, 16).build());

		JobsSyncPayload.JobView job = selected();
		if (job != null) {
			// Only joining is blocked at the cap; a joined job can always be left.
			boolean blocked = !job.joined() && full();
			Component label = Component.translatable(blocked ? "screen.ultimatemodadditions.job_full"
				: job.joined() ? "screen.ultimatemodadditions.job_leave" : "screen.ultimatemodadditions.job_join");
			// The lambda captures this job snapshot and requests the opposite of its joined flag.
			Button join = Button.builder(label, button -> PacketDistributor.sendToServer(
					new JobActionPayload(job.id(), !job.joined()))).bounds(left + 14, top + HEIGHT - 74, 84, 16).build();
			join.active = !blocked;
			this.addRenderableWidget(join);
		}

		// Page buttons exist only when there is more than one page; each clamps page into [0,
		// pageCount() - 1].
		if (pageCount() > 1) {
			this.addRenderableWidget(Button.builder(Component.literal("<"), button -> page = Math.max(0, page - 1))
				.bounds(left + GRID_X + COLUMNS * SLOT + 4, top + GRID_Y, 14, 18).build());
			this.addRenderableWidget(Button.builder(Component.literal(">"),
				button -> page = Math.min(pageCount() - 1, page + 1))
				.bounds(left + GRID_X + COLUMNS * SLOT + 4, top + GRID_Y + SLOT + 2, 14, 18).build());
		}
	}

	/**
	 * Cycles the selection through the whole list, wrapping at both ends, and moves the grid to
	 * the page holding the new job. With 5 jobs and the first selected, step(-1) gives (0 - 1 + 5)
	 * % 5 = 4. An unmatched selection counts as index 0.
	 */
	private void step(int direction) {
		List<JobsSyncPayload.JobView> jobs = jobs();
		if (jobs.isEmpty()) return;
		int current = 0;
		for (int i = 0; i < jobs.size(); i++) if (jobs.get(i).id().equals(selection)) current = i;
		int next = (current + direction + jobs.size()) % jobs.size();
		selection = jobs.get(next).id();
		page = next / PER_PAGE;
		scroll = 0;
		rebuild();
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * Returns the absolute job index under the mouse on the current page, or -1 outside the grid
	 * or over an empty slot. For example, offsets (45, 25) on page 1 give 18 + 1×9 + 2 = 29.
	 */
	private int jobAt(double mouseX, double mouseY) {
		double x = mouseX - left - GRID_X;
		double y = mouseY - top - GRID_Y;
		if (x < 0 || y < 0 || x >= COLUMNS * SLOT || y >= ROWS * SLOT) return -1;
		int index = page * PER_PAGE + (int) (y / SLOT) * COLUMNS + (int) (x / SLOT);
		return index < jobs().size() ? index : -1;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Widgets get the click first; only an unclaimed left click on a filled slot changes the
		// selection.
		if (super.mouseClicked(mouseX, mouseY, button)) return true;
		int index = jobAt(mouseX, mouseY);
		if (index >= 0 && button == 0) {
			selection = jobs().get(index).id();
			scroll = 0;
			rebuild();
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		JobsSyncPayload.JobView job = selected();
		if (job != null) {
			int total = tab == 0 ? job.actions().size() : rewardLines(job).size();
			scroll = Math.max(0, Math.min(scroll - (int) Math.signum(scrollY), Math.max(0, total - LIST_ROWS)));
		}
		return true;
	}

	/**
	 * Bevelled frame: black outline, panel fill, light top and left edges, and shaded bottom and
	 * right edges.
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
	 * Sunken frame, the reverse of raised(): dark top and left edges, light bottom and right
	 * edges.
	 */
	private void inset(GuiGraphics graphics, int x, int y, int w, int h) {
		graphics.fill(x, y, x + w, y + h, SLOT_FILL);
		graphics.fill(x, y, x + w, y + 1, SLOT_DARK);
		graphics.fill(x, y, x + 1, y + h, SLOT_DARK);
		graphics.fill(x + w - 1, y + 1, x + w, y + h, LIGHT);
		graphics.fill(x + 1, y + h - 1, x + w, y + h, LIGHT);
	}

	private void plainText(GuiGraphics graphics, Component text, int x, int y, int color) {
		graphics.drawString(font, text, x, y, color, false);
	}

	// Scales the text down so it never exceeds maxWidth, keeping it vertically centred.
	private void fittedText(GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color) {
		// The scale is capped at 1 and guards an empty text against division by zero. Text 180
		// wide with maxWidth 90 gives fit 0.5 and a downward shift of (1 - 0.5) × 4 = 2.
		float fit = Math.min(1f, maxWidth / (float) Math.max(1, font.width(text)));
		graphics.pose().pushPose();
		graphics.pose().translate(x, y + (1f - fit) * 4f, 0);
		graphics.pose().scale(fit, fit, 1f);
		graphics.drawString(font, text, 0, 0, color, false);
		graphics.pose().popPose();
	}

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(graphics, mouseX, mouseY, partialTick);
		raised(graphics, left, top, WIDTH, HEIGHT);
		raised(graphics, left + WIDTH / 2 - 55, top + 5, 110, 17);
		Component header = this.title.copy();
		plainText(graphics, header, left + WIDTH / 2 - font.width(header) / 2, top + 10, TEXT);
		Component count = Component.translatable("screen.ultimatemodadditions.jobs_count",
			joinedCount(), ClientHooks.jobs().maxJobs());
		// The joined/max counter is right-aligned 12 pixels from the panel's right edge.
		plainText(graphics, count, left + WIDTH - 12 - font.width(count), top + 10, GREEN);

		JobsSyncPayload.JobView job = selected();
		renderPortrait(graphics, job, mouseX, mouseY);
		renderGrid(graphics);
		if (job != null) {
			if (tab == 0) renderActions(graphics, job);
			else renderRewards(graphics, job);
		} else {
			plainText(graphics, Component.translatable("screen.ultimatemodadditions.job_empty"),
				left + GRID_X, top + LIST_Y + 4, GRAY);
		}
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		// After the widgets are drawn, a tooltip for the hovered grid slot is added on top; the
		// level line appears only for joined jobs.
		int index = jobAt(mouseX, mouseY);
		if (index < 0) return;
		JobsSyncPayload.JobView job = jobs().get(index);
		List<Component> lines = new ArrayList<>();
		lines.add(Component.literal(job.name()).withStyle(ChatFormatting.YELLOW));
		if (job.joined()) lines.add(Component.translatable("screen.ultimatemodadditions.job_level", job.level())
			.withStyle(ChatFormatting.AQUA));
		lines.add(Component.literal(job.description()).withStyle(ChatFormatting.GRAY));
		graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
	}

	private void renderPortrait(GuiGraphics graphics, JobsSyncPayload.JobView job, int mouseX, int mouseY) {
		int x = left + 14;
		int y = top + 28;
		// Three nested fills make a dark border, an orange ring and a dark interior; the interior
		// (x+5 to x+79) is the same box the player model is drawn in.
		graphics.fill(x, y, x + 84, y + 84, 0xFF3B1F0B);
		graphics.fill(x + 2, y + 2, x + 82, y + 82, ORANGE);
		graphics.fill(x + 5, y + 5, x + 79, y + 79, 0xFF2A1608);

		if (job == null) return;
		Minecraft minecraft = Minecraft.getInstance();
		// Without a client player, the job icon is drawn at 4× scale instead.
		if (minecraft.player != null) renderPlayer(graphics, job, x, y, mouseX, mouseY, minecraft.player);
		else {
			graphics.pose().pushPose();
			graphics.pose().translate(x + 10, y + 10, 0);
			graphics.pose().scale(4, 4, 1);
			graphics.renderItem(new ItemStack(job.icon()), 0, 0);
			graphics.pose().popPose();
		}

		fittedText(graphics, Component.literal(job.name()), left + 14, top + 116, 90, TEXT);
		if (job.joined()) {
			fittedText(graphics, Component.translatable("screen.ultimatemodadditions.job_level", job.level())
				.append(job.title().isEmpty() ? "" : " [" + job.title() + "]"), left + 14, top + 128, 90, AQUA);
			boolean max = job.level() >= job.maxLevel();
			// A max-level job shows a full bar; otherwise the ratio is capped at 1. For example,
			// xp 30 of 120 gives 0.25, which fills 82 × 0.25 = 20 pixels.
			double ratio = max ? 1 : Math.min(1, job.xp() / Math.max(1, job.xpNeeded()));
			inset(graphics, left + 14, top + 141, 84, 8);
			graphics.fill(left + 15, top + 142, left + 15 + (int) (82 * ratio), top + 148,
				max ? 0xFFE0A800 : 0xFF3FA845);
			Component xp = max ? Component.translatable("screen.ultimatemodadditions.job_max")
				: Component.literal(Math.round(job.xp()) + "/" + Math.round(job.xpNeeded()));
			fittedText(graphics, xp, left + 14, top + 152, 90, GRAY);
		} else {
			// An unjoined job shows its description wrapped to 90 pixels, cut to four lines.
			List<FormattedCharSequence> lines = font.split(Component.literal(job.description()), 90);
			for (int i = 0; i < Math.min(4, lines.size()); i++) {
				graphics.drawString(font, lines.get(i), left + 14, top + 128 + i * 9, GRAY, false);
			}
		}
	}

	private static ItemStack dyed(Item item, int color) {
		ItemStack stack = new ItemStack(item);
		// Stores the colour as the stack's dyed-colour data component; false hides it in tooltips.
		stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color, false));
		return stack;
	}

	// Temporarily dresses the player in job-coloured leather for the preview, then restores the original gear.
	private void renderPlayer(GuiGraphics graphics, JobsSyncPayload.JobView job, int x, int y, int mouseX, int mouseY,
		Player player) {
		int color = COLORS.getOrDefault(job.id().getPath(), 0xE0E0E0);
		EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND };
		ItemStack[] saved = new ItemStack[slots.length];
		// Copies of the real player's current stacks are kept because the dressing below changes
		// the live client entity; the finally block puts them back even if rendering throws.
		for (int i = 0; i < slots.length; i++) saved[i] = player.getItemBySlot(slots[i]).copy();
		try {
			player.setItemSlot(EquipmentSlot.HEAD, dyed(Items.LEATHER_HELMET, color));
			player.setItemSlot(EquipmentSlot.CHEST, dyed(Items.LEATHER_CHESTPLATE, color));
			player.setItemSlot(EquipmentSlot.LEGS, dyed(Items.LEATHER_LEGGINGS, color));
			player.setItemSlot(EquipmentSlot.FEET, dyed(Items.LEATHER_BOOTS, color));
			player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(job.icon()));
			// The model is bounded to the portrait's inner box at scale 33 and follows the mouse.
			InventoryScreen.renderEntityInInventoryFollowsMouse(graphics, x + 5, y + 5, x + 79, y + 79, 33, 0.0625f,
				mouseX, mouseY, player);
		} finally {
			for (int i = 0; i < slots.length; i++) player.setItemSlot(slots[i], saved[i]);
		}
	}

	/**
	 * All 18 slot frames are always drawn, and only slots with a job get an icon. Joined jobs get
	 * a green corner marker, and the selected job gets a two-pixel orange outline.
	 */
	private void renderGrid(GuiGraphics graphics) {
		List<JobsSyncPayload.JobView> jobs = jobs();
		for (int i = 0; i < PER_PAGE; i++) {
			int x = left + GRID_X + i % COLUMNS * SLOT;
			int y = top + GRID_Y + i / COLUMNS * SLOT;
			inset(graphics, x, y, SLOT, SLOT);
			int index = page * PER_PAGE + i;
			if (index >= jobs.size()) continue;
			JobsSyncPayload.JobView job = jobs.get(index);
			graphics.renderItem(new ItemStack(job.icon()), x + 2, y + 2);
			if (job.joined()) {
				graphics.fill(x + SLOT - 6, y + 2, x + SLOT - 2, y + 6, 0xFF3FD060);
				graphics.renderOutline(x + SLOT - 6, y + 2, 4, 4, OUTLINE);
			}
			if (job.id().equals(selection)) {
				graphics.renderOutline(x - 1, y - 1, SLOT + 2, SLOT + 2, ORANGE);
				graphics.renderOutline(x, y, SLOT, SLOT, ORANGE);
			}
		}
	}

	private void row(GuiGraphics graphics, int y, int index) {
		// Stripes alternate by visible row, not by list index, so the stripe pattern stays fixed
		// while scrolling.
		graphics.fill(left + LIST_X, y, left + LIST_X + LIST_WIDTH, y + ROW, index % 2 == 0 ? ROW_A : ROW_B);
	}

	private void renderActions(GuiGraphics graphics, JobsSyncPayload.JobView job) {
		inset(graphics, left + LIST_X - 1, top + LIST_Y - 1, LIST_WIDTH + 2, LIST_ROWS * ROW + 2);
		List<JobsSyncPayload.ActionView> actions = job.actions();
		// Draws at most LIST_ROWS entries, starting at the scroll offset.
		for (int i = 0; i < LIST_ROWS && scroll + i < actions.size(); i++) {
			JobsSyncPayload.ActionView action = actions.get(scroll + i);
			int y = top + LIST_Y + i * ROW;
			row(graphics, y, i);
			// The action-type translation key is built from the type's serialized name, followed
			// by the action's own label.
			MutableComponent name = Component.translatable(
				"screen.ultimatemodadditions.job_action_" + action.type().getSerializedName())
				.append(" ").append(action.label());
			// The width of 195 - 57 = 138 leaves room for the right-aligned pay amount.
			fittedText(graphics, name, left + LIST_X + 4, y + 3, LIST_WIDTH - 57, TEXT);
			// The pay is scaled by Money.toCents(1) and rounded to whole cents before formatting.
			Component pay = Money.format(Math.round(action.pay() * Money.toCents(1)));
			plainText(graphics, pay, left + LIST_X + LIST_WIDTH - 4 - font.width(pay), y + 3, GREEN);
		}
		scrollbar(graphics, actions.size());
	}

	/**
	 * level is only a sort key; recurring rewards use an offset value here.
	 */
	private record Line(int level, Component text, int color) {}

	/**
	 * Builds one line per title, one per level reward (green once a joined player has reached it),
	 * and one per recurring reward. A reward with both a level and a recurrence gives two lines,
	 * and one with neither gives none. The parts are money (only when positive), then "Nx item"
	 * entries, joined with " + ".
	 */
	private List<Line> rewardLines(JobsSyncPayload.JobView job) {
		List<Line> lines = new ArrayList<>();
		for (JobsSyncPayload.TitleView title : job.titles()) {
			lines.add(new Line(title.level(), Component.translatable(
				"screen.ultimatemodadditions.job_reward_title", title.level(), title.name()), AQUA));
		}
		for (JobsSyncPayload.RewardView reward : job.rewards()) {
			List<String> parts = new ArrayList<>();
			if (reward.money() > 0) parts.add(Money.format(
				Math.round(reward.money() * Money.toCents(1))).getString());
			for (ItemStack stack : reward.items()) {
				parts.add(stack.getCount() + "x " + stack.getHoverName().getString());
			}
			String text = String.join(" + ", parts);
			if (reward.level() > 0) {
				lines.add(new Line(reward.level(), Component.translatable(
					"screen.ultimatemodadditions.job_reward_level", reward.level(), text),
					job.joined() && job.level() >= reward.level() ? GREEN : TEXT));
			}
			// For example, a reward repeating every 5 levels gets the key 10,000,005, so recurring
			// lines also sort among themselves by interval.
			if (reward.every() > 0) {
				// Offset so recurring rewards sort after all level-based lines.
				lines.add(new Line(10_000_000 + reward.every(), Component.translatable(
					"screen.ultimatemodadditions.job_reward_every", reward.every(), text), GOLD));
			}
		}
		// List.sort is stable, so at equal levels title lines stay ahead of reward lines.
		lines.sort(Comparator.comparingInt(Line::level));
		return lines;
	}

	private void renderRewards(GuiGraphics graphics, JobsSyncPayload.JobView job) {
		inset(graphics, left + LIST_X - 1, top + LIST_Y - 1, LIST_WIDTH + 2, LIST_ROWS * ROW + 2);
		List<Line> lines = rewardLines(job);
		for (int i = 0; i < LIST_ROWS && scroll + i < lines.size(); i++) {
			Line line = lines.get(scroll + i);
			int y = top + LIST_Y + i * ROW;
			row(graphics, y, i);
			// Reward text may use nearly the full row width, since it has no separate amount
			// column.
			fittedText(graphics, line.text(), left + LIST_X + 4, y + 3, LIST_WIDTH - 12, line.color());
		}
		scrollbar(graphics, lines.size());
	}

	/**
	 * The handle size is proportional to visible/total rows, with a minimum of 10 pixels, and its
	 * position follows scroll/overflow. For example, with 20 rows the handle is max(10, 128 × 10 /
	 * 20) = 64, travel is 64, and scroll 5 of 10 places it 32 pixels down. Dividing by total is
	 * reached only when overflow is positive, so total is never zero there.
	 */
	private void scrollbar(GuiGraphics graphics, int total) {
		int trackLeft = left + LIST_X + LIST_WIDTH + 3;
		int trackHeight = LIST_ROWS * ROW;
		inset(graphics, trackLeft, top + LIST_Y, 5, trackHeight);
		int overflow = Math.max(0, total - LIST_ROWS);
		int handle = overflow == 0 ? trackHeight - 2 : Math.max(10, (trackHeight - 2) * LIST_ROWS / total);
		int travel = trackHeight - 2 - handle;
		int handleTop = top + LIST_Y + 1 + (overflow == 0 ? 0 : travel * scroll / overflow);
		graphics.fill(trackLeft + 1, handleTop, trackLeft + 4, handleTop + handle, PANEL);
	}
}
