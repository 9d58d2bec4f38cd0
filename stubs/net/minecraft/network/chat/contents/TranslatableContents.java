// Stand-in for the game's TranslatableContents: a translation key and its arguments, filled into the en_us text.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.Translations;

public final class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    /** The translation (the key itself when none) with %s, %1$s and %% filled in. */
    @Override
    public String resolvedText() {
        String template = Translations.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < template.length()) {
            char c = template.charAt(i);
            char d = i + 1 < template.length() ? template.charAt(i + 1) : 0;
            if (c == '%' && d == '%') {
                out.append('%');
                i += 2;
            } else if (c == '%' && d == 's') {
                out.append(argText(next++, "%s"));
                i += 2;
            } else if (c == '%' && Character.isDigit(d)) {
                int j = i + 1;
                while (j < template.length() && Character.isDigit(template.charAt(j))) j++;
                if (template.startsWith("$s", j)) {
                    out.append(argText(Integer.parseInt(template.substring(i + 1, j)) - 1, template.substring(i, j + 2)));
                    i = j + 2;
                } else {
                    out.append(c);
                    i++;
                }
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private String argText(int index, String placeholder) {
        // An index outside the arguments keeps the placeholder in the text; the game instead shows
        // the whole template unformatted.
        if (index < 0 || index >= args.length) return placeholder;
        Object arg = args[index];
        // A Component argument is flattened to plain text; the game keeps it as a component with
        // its own style.
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TranslatableContents other && key.equals(other.key) && Arrays.equals(args, other.args));
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
