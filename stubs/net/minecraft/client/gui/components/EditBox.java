// Stand-in for the game's EditBox: a text field with a value, a maximum length, a filter, a responder and a hint.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Replaces the value when the filter accepts it, cut to the maximum length. */
    public void setValue(String text) {
        if (!filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public String getValue() {
        return value;
    }

    /** Types text at the end of the value, as far as the maximum length and the filter allow. */
    public void insertText(String text) {
        String next = value + text;
        if (next.length() > maxLength) {
            next = next.substring(0, maxLength);
        }
        if (next.equals(value) || !filter.test(next)) {
            return;
        }
        value = next;
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /** Stand-in only: the hint set on the box, or null. */
    public Component getHint() {
        return hint;
    }

    /** The text's colour; not kept, as the screen is printed as text. */
    public void setTextColor(int color) {
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
