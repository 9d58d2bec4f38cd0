// Stand-in for the game's MutableComponent: a component whose style can be changed and to which siblings are appended.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(contents.resolvedText());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent setStyle(Style newStyle) {
        this.style = newStyle;
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(style.applyFormats(formats));
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = plainCopy();
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(contents);
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        // Builds a fresh sequence on every call with no bidirectional reordering; the game's
        // version caches the language's visual order and rebuilds it only when the language
        // changes.
        return visualOrder(Style.EMPTY);
    }

    private FormattedCharSequence visualOrder(Style parent) {
        Style own = style.applyTo(parent);
        List<FormattedCharSequence> parts = new ArrayList<>();
        parts.add(FormattedCharSequence.forward(contents.resolvedText(), own));
        for (Component sibling : siblings) {
            parts.add(sibling instanceof MutableComponent m ? m.visualOrder(own)
                    : FormattedCharSequence.forward(sibling.getString(), sibling.getStyle().applyTo(own)));
        }
        return FormattedCharSequence.composite(parts);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent other && contents.equals(other.contents)
                && style.equals(other.style) && siblings.equals(other.siblings));
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style, siblings);
    }

    /** The plain text, as getString(). */
    @Override
    public String toString() {
        // The game's toString instead prints the contents followed by the style and siblings.
        return getString();
    }
}
