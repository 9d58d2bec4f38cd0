/*
 * Container screen for the ATM menu. It draws the bank balance when the inserted card has an owner
 * and this player can use it, and otherwise a prompt to insert a card. Two buttons send
 * DEPOSIT_ALL and REQUEST_CARD actions, and a shared withdraw panel adds the amount buttons from
 * the configured list. The screen height is derived from the menu's inventory position, so the
 * frame follows the slot layout.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.AtmMenu;
import dalvevio.ultimatemodadditions.currency.DebitCardItem;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.network.ClientBank;
import dalvevio.ultimatemodadditions.network.payload.MoneyActionPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class AtmScreen extends AbstractContainerScreen<AtmMenu> {

	private static final int BUTTON_WIDTH = 76;

	/**
	 * Built once per screen from the configured amounts. init re-adds its widgets each time the
	 * screen is rebuilt.
	 */
	private final WithdrawPanel withdraw = new WithdrawPanel(MoneyActionPayload.Target.ATM,
			UMAConfig.COMMON.atmWithdrawAmounts.get());

	public AtmScreen(AtmMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		this.imageWidth = 176;
		// 58 reaches the hotbar row below the inventory top (three 18-pixel rows plus a 4-pixel
		// gap), 18 covers the hotbar, and 8 is the bottom margin.
		this.imageHeight = AtmMenu.inventoryTop() + 58 + 18 + 8;
		this.titleLabelX = 8;
		this.titleLabelY = 7;
		this.inventoryLabelY = AtmMenu.inventoryTop() - 11;
	}

	@Override
	protected void init() {
		super.init();
		addRenderableWidget(MoneyScreens.action(leftPos + 8, topPos + 44, BUTTON_WIDTH,
				Component.translatable("screen.ultimatemodadditions.deposit_all"),
				MoneyActionPayload.Target.ATM, MoneyActionPayload.Action.DEPOSIT_ALL, BigInteger.ZERO));
		addRenderableWidget(MoneyScreens.action(leftPos + 92, topPos + 44, BUTTON_WIDTH,
				Component.translatable("screen.ultimatemodadditions.request_card"),
				MoneyActionPayload.Target.ATM, MoneyActionPayload.Action.REQUEST_CARD, BigInteger.ZERO));
		// The offset 65 is also passed to renderLabels, so the panel's widgets and labels line up.
		// Change both together.
		withdraw.init(widget -> addRenderableWidget(widget), font, leftPos, topPos, 65);
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		MoneyScreens.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
		for (Slot slot : menu.slots) {
			// Each frame starts 1 pixel up and left of the slot, so the 18-pixel frame surrounds
			// the 16-pixel item.
			MoneyScreens.slot(graphics, leftPos + slot.x - 1, topPos + slot.y - 1);
		}
		// These separators bracket the button row placed at y 44 in init.
		graphics.fill(leftPos + 7, topPos + 40, leftPos + imageWidth - 7, topPos + 41, MoneyScreens.SEPARATOR);
		graphics.fill(leftPos + 7, topPos + 62, leftPos + imageWidth - 7, topPos + 63, MoneyScreens.SEPARATOR);
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, titleLabelX, titleLabelY, MoneyScreens.GOLD, true);
		// The null checks on minecraft and player come first, so the card is only checked once a
		// player exists.
		boolean usable = minecraft != null && minecraft.player != null
				&& DebitCardItem.owner(menu.card()) != null
				&& DebitCardItem.usableBy(menu.card(), minecraft.player);
		if (usable) {
			graphics.drawString(font, Component.translatable("screen.ultimatemodadditions.account"),
					32, 22, -5197648, true);
			// The balance is scaled to fit imageWidth - 40 pixels (136 at the 176 width) instead
			// of overflowing the panel.
			MoneyScreens.fitted(graphics, font, Money.format(ClientBank.atm()), 32, 32,
					imageWidth - 32 - 8, -7675254);
		} else {
			graphics.drawString(font, Component.translatable("screen.ultimatemodadditions.insert_card"),
					32, 26, -3386027, true);
		}
		withdraw.renderLabels(graphics, font, 65);
		graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, -5197648, true);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		// Drawn after super.render, so hovered slot tooltips appear above the widgets.
		renderTooltip(graphics, mouseX, mouseY);
	}
}
