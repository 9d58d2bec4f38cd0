/*
 * Shared drawing helpers and a button factory for the money screens in this package. They cover a
 * dark panel with a double outline, a bevelled 18-pixel slot, shadowed text fitted to a width, and
 * amount formatting through Money. The only network traffic is from action(): its buttons send the
 * fixed target, action and cent amount to the server on each click.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.network.payload.MoneyActionPayload;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

final class MoneyScreens {
	static final int PANEL = 0xFF141419;
	static final int PANEL_EDGE = 0xFF6A5B2E;
	static final int PANEL_INNER_EDGE = 0xFF3B3323;
	static final int SLOT_FILL = 0xFF2A2A33;
	static final int SLOT_SHADOW = 0xFF101014;
	static final int SLOT_LIGHT = 0xFF5A5A6A;
	static final int SEPARATOR = 0xFF3A3A48;
	static final int GOLD = 0xFFE7C25A;

	private MoneyScreens() {
	}

	static void panel(GuiGraphics graphics, int left, int top, int width, int height) {
		graphics.fill(left, top, left + width, top + height, PANEL);
		graphics.renderOutline(left, top, width, height, PANEL_EDGE);
		graphics.renderOutline(left + 2, top + 2, width - 4, height - 4, PANEL_INNER_EDGE);
	}

	static void slot(GuiGraphics graphics, int x, int y) {
		// Dark top and left edges with light bottom and right edges give the 18×18 slot a sunken
		// look.
		graphics.fill(x, y, x + 18, y + 18, SLOT_FILL);
		graphics.fill(x, y, x + 18, y + 1, SLOT_SHADOW);
		graphics.fill(x, y, x + 1, y + 18, SLOT_SHADOW);
		graphics.fill(x + 17, y + 1, x + 18, y + 18, SLOT_LIGHT);
		graphics.fill(x + 1, y + 17, x + 18, y + 18, SLOT_LIGHT);
	}

	static Button action(int x, int y, int width, Component label, MoneyActionPayload.Target target,
		MoneyActionPayload.Action action, BigInteger cents) {
		// The amount is sent as the BigInteger's decimal string, so the full value is carried
		// whatever its size.
		return Button.builder(label, button -> PacketDistributor.sendToServer(
				new MoneyActionPayload(target, action, cents.toString())))
			.bounds(x, y, width, 14).build();
	}

	// Scales the text down so it never exceeds maxWidth, keeping it vertically centred.
	static void fitted(GuiGraphics graphics, Font font, Component text, int x, int y, int maxWidth, int color) {
		// Same fitting maths as JobsScreen.fittedText, but this version draws the text with a
		// shadow.
		float fit = Math.min(1f, maxWidth / (float) Math.max(1, font.width(text)));
		graphics.pose().pushPose();
		graphics.pose().translate(x, y + (1f - fit) * 4f, 0);
		graphics.pose().scale(fit, fit, 1f);
		graphics.drawString(font, text, 0, 0, color, true);
		graphics.pose().popPose();
	}

	/**
	 * Converts a whole amount to cents with Money.toCents, then formats it.
	 */
	static Component amountLabel(long mangos) {
		return Money.format(Money.toCents(mangos));
	}
}
