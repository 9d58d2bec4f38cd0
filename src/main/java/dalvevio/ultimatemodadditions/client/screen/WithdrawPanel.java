package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.network.payload.MoneyActionPayload;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Withdrawal controls: an amount box flanked by buttons that lower or
 * raise it by the selected step, a button cycling through the configured
 * steps, and buttons to withdraw the amount or everything.
 */
final class WithdrawPanel {

    static final int HEIGHT = 60;

    private static final int BOX_LEFT = 32;
    private static final int BOX_WIDTH = 72;
    /**
     * 100 cents per mango; steps and the ceiling are in whole mangos.
     */
    private static final long CENTS = 100;

    private final MoneyActionPayload.Target target;
    private final List<Long> steps = new ArrayList<>();
    private final long limit;
    private int stepIndex;
    private String text;
    private Button stepButton;
    private EditBox box;

    WithdrawPanel(MoneyActionPayload.Target target, List<? extends Number> configured) {
        this.target = target;
        // Non-positive configured steps are skipped.
        for (Number number : configured) {
            if (number.longValue() > 0) {
                steps.add(number.longValue());
            }
        }
        if (steps.isEmpty()) {
            // With no usable step configured, a single step of 100 mangos is used.
            steps.add(CENTS);
        }
        // Starts on the second configured step when there is one.
        stepIndex = steps.size() > 1 ? 1 : 0;
        limit = UMAConfig.COMMON.maxWithdrawMangos.get();
        // A step of 10 gives "10,00"; the comma form is accepted by the box filter.
        text = plain(steps.get(stepIndex) * CENTS);
    }

    /** Lays out the row at {@code y}, adding widgets through {@code add}. */
    void init(Consumer<AbstractWidget> add, Font font, int left, int top, int y) {
        // [-]  [ amount box ]  [+]  (step)
        add.accept(Button.builder(Component.literal("-"), b -> change(-1))
                .bounds(left + 8, top + y + 12, 22, 18).build());
        box = new EditBox(font, left + BOX_LEFT, top + y + 12, BOX_WIDTH, 18,
                Component.translatable("screen.ultimatemodadditions.withdraw"));
        box.setMaxLength(18);
        // Only digits and one decimal separator (period or comma) with at
        // most two decimals.
        box.setFilter(s -> s.matches("[0-9]*([.,][0-9]{0,2})?"));
        box.setTextColor(MoneyScreens.GOLD);
        box.setValue(text);
        // Keeps text in step with typing so cents() reads what is shown.
        box.setResponder(value -> text = value);
        add.accept(box);
        add.accept(Button.builder(Component.literal("+"), b -> change(1))
                .bounds(left + 106, top + y + 12, 22, 18).build());
        // The step, cycling one way only.
        stepButton = Button.builder(stepLabel(), b -> cycleStep())
                .bounds(left + 130, top + y + 12, 38, 18).build();
        add.accept(stepButton);

        // [ WITHDRAW ]  [ WITHDRAW ALL ]
        add.accept(Button.builder(Component.translatable("screen.ultimatemodadditions.withdraw_button"),
                        b -> send(MoneyActionPayload.Action.WITHDRAW, String.valueOf(cents())))
                .bounds(left + 8, top + y + 36, 76, 18).build());
        add.accept(Button.builder(Component.translatable("screen.ultimatemodadditions.withdraw_all"),
                        b -> send(MoneyActionPayload.Action.WITHDRAW_ALL, "0"))
                .bounds(left + 92, top + y + 36, 76, 18).build());
    }

    void renderLabels(GuiGraphics graphics, Font font, int y) {
        graphics.drawString(font, Component.translatable("screen.ultimatemodadditions.withdraw"),
                8, y, 0xFFB0B0B0, true);
    }

    /** Parses the box in cents, clamped to the per-withdrawal ceiling. */
    private long cents() {
        // Accept either separator, as the amount box filter does.
        String value = text.replace(',', '.');
        // A lone separator or empty box would make BigDecimal throw; "," has already become "."
        // here.
        if (value.isEmpty() || value.equals(".")) {
            return 0;
        }
        // Truncates to whole cents and caps at the ceiling before converting, so a long digit
        // string cannot overflow the long: "12,3" gives 1230.
        long parsed = new BigDecimal(value).multiply(BigDecimal.valueOf(CENTS))
                .setScale(0, RoundingMode.DOWN)
                .min(BigDecimal.valueOf(limit * CENTS)).longValue();
        // Never below zero.
        return Math.max(0, parsed);
    }

    private static String plain(long cents) {
        // 12345 cents gives "123,45".
        return (cents / CENTS) + "," + String.format("%02d", cents % CENTS);
    }

    /** ± the current step, clamped between one mango and the ceiling. */
    private void change(int direction) {
        // The step is in mangos, hence × 100: "5,00" minus a step of 10 gives -500 cents before
        // clamping.
        long next = cents() + direction * steps.get(stepIndex) * CENTS;
        // The one-mango floor wins if the configured ceiling is below one mango.
        long clamped = Math.max(CENTS, Math.min(limit * CENTS, next));
        text = plain(clamped);
        box.setValue(text);
    }

    private void cycleStep() {
        // Wraps back to the first step.
        stepIndex = (stepIndex + 1) % steps.size();
        stepButton.setMessage(stepLabel());
    }

    private Component stepLabel() {
        return Component.literal("±" + compact(steps.get(stepIndex)));
    }

    /** 1000000→"1M", 5000→"5k", otherwise the bare mango count. */
    private static String compact(long value) {
        // Only exact multiples shorten: 1500000 is not a whole million, so it becomes "1500k".
        if (value >= 1_000_000 && value % 1_000_000 == 0) {
            return (value / 1_000_000) + "M";
        }
        if (value >= 1000 && value % 1000 == 0) {
            return (value / 1000) + "k";
        }
        return String.valueOf(value);
    }

    private void send(MoneyActionPayload.Action action, String cents) {
        PacketDistributor.sendToServer(new MoneyActionPayload(target, action, cents));
    }
}
