// Stand-in for the game's Style: colour, bold, click action and font of a piece of text (immutable).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final ClickEvent clickEvent;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, ClickEvent clickEvent, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.font = font;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public Style withColor(TextColor newColor) {
        return new Style(newColor, bold, clickEvent, font);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : TextColor.fromLegacyFormat(format));
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withBold(Boolean value) {
        return new Style(color, value, clickEvent, font);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, event, font);
    }

    public Style withFont(ResourceLocation newFont) {
        return new Style(color, bold, clickEvent, newFont);
    }

    /** This style with one format applied: a colour replaces the colour, RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case RESET -> EMPTY;
            case BOLD -> withBold(true);
            // Other non-colour formats, such as ITALIC, land here and get a null colour, dropping
            // the current one; the game sets that format's flag and keeps the colour.
            default -> withColor(format);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return style;
    }

    /** This style over a parent's: whatever this style leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                clickEvent != null ? clickEvent : parent.clickEvent, font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(font, s.font));
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, clickEvent, font);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", clickEvent=" + clickEvent
                + ", font=" + font + "}";
    }
}
