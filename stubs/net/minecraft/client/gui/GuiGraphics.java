// Stand-in for the game's GuiGraphics: records every string drawn (with its on-screen position) instead of painting; shapes and items are no-ops.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Stand-in only: one recorded string and where it was drawn. */
    public record Drawn(int x, int y, String text) {
    }

    public static final String TOOLTIP = "(tooltip) ";

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private boolean inTooltipImage;

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        record(x, y, text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, Font.plain(text), x, y, color, shadow);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    /** Draws a texture region; only recorded inside a tooltip image, as {@code [image id WxH]}. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        if (inTooltipImage) {
            drawn.add(new Drawn(pose.mapX(x), pose.mapY(y),
                    TOOLTIP + "[image " + texture + " " + width + "x" + height + "]"));
        }
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        renderTooltip(font, lines, Optional.empty(), x, y);
    }

    /** Records each line as {@code (tooltip) text}, then the image component, if any. */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        int lineY = y;
        for (Component line : lines) {
            drawn.add(new Drawn(pose.mapX(x), pose.mapY(lineY), TOOLTIP + line.getString()));
            lineY += font.lineHeight + 1;
        }
        if (image.isPresent()) {
            ClientTooltipComponent component = ClientTooltipComponent.create(image.get());
            inTooltipImage = true;
            try {
                component.renderImage(font, x, lineY, this);
            } finally {
                inTooltipImage = false;
            }
        }
    }

    private void record(int x, int y, String text) {
        if (text == null || text.isBlank()) {
            return;
        }
        int sx = pose.mapX(x);
        int sy = pose.mapY(y);
        // Outlined text is drawn as offset copies: keep one entry, at the last (main) position.
        if (!drawn.isEmpty()) {
            Drawn last = drawn.get(drawn.size() - 1);
            if (last.text().equals(text) && Math.abs(last.x() - sx) <= 2 && Math.abs(last.y() - sy) <= 2) {
                drawn.set(drawn.size() - 1, new Drawn(sx, sy, text));
                return;
            }
        }
        drawn.add(new Drawn(sx, sy, text));
    }

    /** Stand-in only: every string drawn so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }
}
