// Stand-in for the game's Component: a piece of chat text (literal or translatable) with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    /** The plain text: translations resolved through the en_us files, no formatting codes. */
    @Override
    String getString();

    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** A copy with the same contents, style and siblings, which can be changed on its own. */
    MutableComponent copy();

    /** A copy of the contents only, without style or siblings. */
    MutableComponent plainCopy();

    /** The text laid out as styled characters (one line, as a font draws it). */
    FormattedCharSequence getVisualOrderText();

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new TranslatableContents(key, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
