// Stand-in for the game's client: the client's player (the same object the server holds), the open screen rendered to text, and the font.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Minecraft {
    /** Stand-in only: the fixed size every screen is initialised at. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /** The client's player: the launcher sets it to the logged-in player. */
    public Player player;
    public Screen screen;

    private Consumer<String> printer = System.out::println;
    private String lastText = "";
    private int mouseX = -1;
    private int mouseY = -1;
    private int screenChanges;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a screen (null closes the current one): it is initialised at 427x240, rendered once to
     * text, and the text is printed.
     */
    public void setScreen(Screen next) {
        Screen old = screen;
        screenChanges++;
        if (old != null && old != next) {
            old.removed();
        }
        screen = next;
        if (next == null) {
            lastText = "";
            if (old != null) {
                print("(screen closed)");
            }
            return;
        }
        next.init(this, WIDTH, HEIGHT);
        printScreen();
    }

    // ---- stand-in only: reading and driving the open screen ----

    public void print(String text) {
        printer.accept(text);
    }

    /** Renders the open screen again: title, every string drawn, buttons {@code [label]}, boxes {@code <value>}. */
    public String screenText() {
        lastText = render(false);
        return lastText;
    }

    /** As {@link #screenText()}, each line prefixed with where it was drawn: {@code @(x,y) text}. */
    public String screenTextWithPositions() {
        return render(true);
    }

    /** Renders the open screen and prints it. */
    public void printScreen() {
        String text = screenText();
        if (text.isEmpty()) {
            print("(no screen)");
            return;
        }
        StringBuilder out = new StringBuilder();
        String[] lines = text.split("\n");
        out.append("[screen] ").append(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            out.append("\n  ").append(lines[i]);
        }
        print(out.toString());
    }

    /**
     * Presses the first active, visible button labelled {@code label} (exactly, else ignoring case
     * and surrounding spaces), then prints the screen unless the press opened or closed one.
     */
    public boolean clickButton(String label) {
        if (screen == null) {
            return false;
        }
        Button found = null;
        boolean inactive = false;
        for (int pass = 0; pass < 2 && found == null; pass++) {
            for (AbstractWidget widget : screen.widgets()) {
                if (widget instanceof Button button && widget.visible && matches(button, label, pass == 1)) {
                    if (button.active) {
                        found = button;
                        break;
                    }
                    inactive = true;
                }
            }
        }
        if (found == null) {
            if (inactive) {
                print("(button \"" + label.trim() + "\" is inactive)");
            }
            return false;
        }
        int changes = screenChanges;
        found.onPress();
        afterInput(changes);
        return true;
    }

    private static boolean matches(Button button, String label, boolean loose) {
        String text = button.getMessage().getString();
        return loose ? text.trim().equalsIgnoreCase(label.trim()) : text.equals(label);
    }

    /**
     * Types into an edit box, chosen by its index among the screen's visible boxes (0, 1, ...) or by its
     * hint or name; the box is emptied first and the text typed one character at a time.
     */
    public boolean type(String boxIndexOrHint, String text) {
        EditBox box = findBox(boxIndexOrHint);
        if (box == null) {
            return false;
        }
        int changes = screenChanges;
        box.setValue("");
        text.codePoints().forEach(c -> box.insertText(new String(Character.toChars(c))));
        afterInput(changes);
        return true;
    }

    private EditBox findBox(String key) {
        if (screen == null) {
            return null;
        }
        List<EditBox> boxes = new ArrayList<>();
        for (AbstractWidget widget : screen.widgets()) {
            if (widget instanceof EditBox box && box.visible) {
                boxes.add(box);
            }
        }
        String wanted = key.trim();
        if (wanted.matches("\\d+")) {
            int index = Integer.parseInt(wanted);
            return index < boxes.size() ? boxes.get(index) : null;
        }
        for (EditBox box : boxes) {
            if ((box.getHint() != null && box.getHint().getString().trim().equalsIgnoreCase(wanted))
                    || box.getMessage().getString().trim().equalsIgnoreCase(wanted)) {
                return box;
            }
        }
        return null;
    }

    /** Passes a click at x,y to the screen (button 0: left, 1: right), then prints the screen. */
    public boolean mouseClick(double x, double y, int button) {
        if (screen == null) {
            return false;
        }
        int changes = screenChanges;
        boolean handled = screen.mouseClicked(x, y, button);
        afterInput(changes);
        return handled;
    }

    public boolean mouseClick(double x, double y) {
        return mouseClick(x, y, 0);
    }

    /** Scrolls the wheel at x,y (positive: up), then prints the screen. */
    public boolean mouseScroll(double x, double y, double amount) {
        if (screen == null) {
            return false;
        }
        int changes = screenChanges;
        boolean handled = screen.mouseScrolled(x, y, 0, amount);
        afterInput(changes);
        return handled;
    }

    /** Closes the open screen as the Escape key does. */
    public void closeScreen() {
        if (screen != null) {
            screen.onClose();
        }
    }

    /** The item's tooltip as the open screens would show it: its lines, then its image, if any. */
    public List<String> tooltipText(ItemStack stack) {
        GuiGraphics graphics = new GuiGraphics();
        graphics.renderTooltip(font, Screen.getTooltipFromItem(this, stack),
                stack.getItem().getTooltipImage(stack), 0, 0);
        List<String> lines = new ArrayList<>();
        for (GuiGraphics.Drawn drawn : graphics.drawn()) {
            lines.add(drawn.text().substring(GuiGraphics.TOOLTIP.length()));
        }
        return lines;
    }

    private void afterInput(int changesBefore) {
        // A screen opened or closed by the input was printed by setScreen already.
        if (screenChanges == changesBefore && screen != null) {
            printScreen();
        }
    }

    private String render(boolean positions) {
        Screen current = screen;
        if (current == null) {
            return "";
        }
        GuiGraphics graphics = new GuiGraphics();
        current.render(graphics, mouseX, mouseY, 0f);
        List<String> lines = new ArrayList<>();
        lines.add(current.getTitle().getString());
        for (GuiGraphics.Drawn drawn : graphics.drawn()) {
            lines.add(at(positions, drawn.x(), drawn.y()) + drawn.text());
        }
        List<AbstractWidget> widgets = current.widgets();
        for (AbstractWidget widget : widgets) {
            if (widget instanceof Button button && button.visible) {
                lines.add(at(positions, button.getX(), button.getY()) + "[" + button.getMessage().getString() + "]"
                        + (button.active ? "" : " (inactive)"));
            }
        }
        for (AbstractWidget widget : widgets) {
            if (widget instanceof EditBox box && box.visible) {
                String hint = box.getValue().isEmpty() && box.getHint() != null
                        ? " (" + box.getHint().getString() + ")" : "";
                lines.add(at(positions, box.getX(), box.getY()) + "<" + box.getValue() + ">" + hint);
            }
        }
        return String.join("\n", lines);
    }

    private static String at(boolean positions, int x, int y) {
        return positions ? String.format(Locale.ROOT, "@(%d,%d) ", x, y) : "";
    }
}
