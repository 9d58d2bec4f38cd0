/*
 * Builds the /uma help subcommand. With no argument it lists the sections the viewer may see, and
 * with a section word it lists that section's commands. Each section and entry carries a predicate
 * that is tested against the command source on every call. Visibility therefore follows permission
 * level, whether FTB Chunks is loaded, and the shop and daily permission checks at the moment of
 * asking. Tab suggestions, the section list and the section lookup all apply the same section
 * predicate, so a hidden section can neither be suggested nor opened. All shown text comes from
 * translation keys built from KEY plus a section or entry id.
 */
package dalvevio.ultimatemodadditions.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Predicate;

import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.daily.DailyPermissions;
import dalvevio.ultimatemodadditions.shop.ShopPermissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** /uma help: lists the sections, then the commands of one section. */
public final class UMAHelp {

    /**
     * Prefix of every translation key here. Section titles use KEY + ".section." + id and entry
     * descriptions use KEY + "." + entry id, so a new section or entry id needs matching language
     * keys.
     */
    private static final String KEY = "command.ultimatemodadditions.help";
    private static final Predicate<CommandSourceStack> ANYONE = stack -> true;
    /**
     * Requires permission level 2, the same level RentCommands checks for its operator
     * subcommands.
     */
    private static final Predicate<CommandSourceStack> OPERATOR = stack -> stack.hasPermission(2);
    /**
     * Ignores the source and depends only on whether the mod is loaded. Without FTB Chunks, the
     * rent section and the team money line are hidden from everyone.
     */
    private static final Predicate<CommandSourceStack> FTB = stack -> ModIds.loaded("ftbchunks");
    /**
     * Passes only when FTB Chunks is loaded and the source also has level 2.
     */
    private static final Predicate<CommandSourceStack> FTB_OPERATOR = FTB.and(OPERATOR);

    /** A help section; hidden when its predicate rejects the viewer. */
    private record Section(String id, Predicate<CommandSourceStack> visible) {}

    /** One command line of a section; hidden when its predicate rejects the viewer. */
    private record Entry(
        String section, String id, String usage, Predicate<CommandSourceStack> visible) {}

    /** Sections in display order. */
    private static final List<Section> SECTIONS = List.of(
        new Section("money", ANYONE),
        new Section("shop", ANYONE),
        new Section("jobs", ANYONE),
        new Section("daily", ANYONE),
        new Section("rent", FTB),
        new Section("coliseum", ANYONE),
        new Section("tools", ANYONE));

    /**
     * Every listed command, hiding included: a command a player cannot run is not
     * shown to them.
     */
    private static final List<Entry> ENTRIES = List.of(
        new Entry("money", "money_balance", "/uma money balance", ANYONE),
        new Entry("money", "money_balance_other", "/uma money balance <player>", OPERATOR),
        new Entry("money", "money_pay", "/uma money pay <player> <amount>", ANYONE),
        new Entry("money", "money_adjust", "/uma money give|take|set <players> <amount>", OPERATOR),
        new Entry("money", "money_team", "/uma money team balance|deposit|withdraw", FTB),

        new Entry("shop", "shop_open", "/uma shop", ANYONE),
        new Entry("shop", "shop_admin", "/uma shop admin", ShopPermissions::canEdit),
        new Entry("shop", "shop_reset", "/uma shop reset", ShopPermissions::canReset),

        new Entry("jobs", "jobs_open", "/uma jobs", ANYONE),
        new Entry("jobs", "jobs_join", "/uma jobs join|leave <job>", ANYONE),
        new Entry("jobs", "jobs_leaveall", "/uma jobs leaveall", ANYONE),
        new Entry("jobs", "jobs_list", "/uma jobs list", ANYONE),
        new Entry("jobs", "jobs_stats", "/uma jobs stats", ANYONE),
        new Entry("jobs", "jobs_info", "/uma jobs info <job>", ANYONE),
        new Entry("jobs", "jobs_top", "/uma jobs top <job>", ANYONE),
        new Entry("jobs", "jobs_boost", "/uma jobs boost add|clear|list", OPERATOR),
        new Entry("jobs", "jobs_admin", "/uma jobs admin employ|fire|setlevel|addxp", OPERATOR),

        new Entry("daily", "daily_open", "/uma daily", ANYONE),
        new Entry("daily", "daily_claim", "/uma daily claim [daily|weekly|monthly]", ANYONE),
        new Entry("daily", "daily_config", "/uma daily config", DailyPermissions::canConfigure),
        new Entry("daily", "daily_reset", "/uma daily reset", DailyPermissions::canConfigure),
        new Entry("daily", "daily_resetplayer", "/uma daily resetplayer <player>", OPERATOR),

        new Entry("rent", "rent_open", "/uma rent", FTB),
        new Entry("rent", "rent_status", "/uma rent status", FTB),
        new Entry("rent", "rent_pay", "/uma rent pay", FTB),
        new Entry("rent", "rent_admin", "/uma rent extend|skip|reset <player>", FTB_OPERATOR),

        new Entry("coliseum", "coliseum_enter", "/uma coliseum enter", ANYONE),
        new Entry("coliseum", "coliseum_leave", "/uma coliseum leave", ANYONE),
        new Entry("coliseum", "difficulty_get", "/uma difficulty get", ANYONE),
        new Entry("coliseum", "difficulty_list", "/uma difficulty list", ANYONE),
        new Entry("coliseum", "difficulty_set", "/uma difficulty set <id>", OPERATOR),
        new Entry("coliseum", "rebuild_arena", "/uma rebuild_arena", OPERATOR),

        new Entry("tools", "tps", "/uma tps", ANYONE),
        new Entry("tools", "ping", "/uma ping [players]", ANYONE),
        new Entry("tools", "spawners_list", "/uma spawners list", ANYONE),
        new Entry("tools", "spawners_edit", "/uma spawners place|clear", OPERATOR),
        new Entry("tools", "bag", "/uma bag <players> <bag> [count]", OPERATOR));

    private UMAHelp() {}

    /**
     * Returns the "help" literal for the caller to attach under the /uma root. The section
     * argument is a single word.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> command() {
        // Bare "help" runs the section listing; "help <word>" runs the per-section listing with
        // the typed word.
        return Commands.literal("help")
            .executes(context -> sections(context.getSource()))
            .then(Commands.argument("section", StringArgumentType.word())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(SECTIONS.stream()
                    .filter(section -> section.visible().test(context.getSource()))
                    .map(Section::id)
                    .toList(), builder))
                .executes(context -> section(context, StringArgumentType.getString(context, "section"))));
    }

    /**
     * Prints a title, one clickable line per visible section in SECTIONS order, and a hint. It
     * always returns 1, even if every section is hidden.
     */
    private static int sections(CommandSourceStack source) {
        // False keeps the message from being echoed to other operators.
        source.sendSuccess(() -> Component.translatable(KEY + ".title")
            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);

        for (Section section : SECTIONS) {
            // Hidden sections are skipped without a placeholder.
            if (!section.visible().test(source)) {
                continue;
            }
            // The usage here has no '<', '[' or '|', so clicking suggests the whole text plus a
            // space. For example, "/uma help money" suggests "/uma help money ".
            source.sendSuccess(() -> line(
                "/uma help " + section.id(),
                Component.translatable(KEY + ".section." + section.id())), false);
        }

        source.sendSuccess(() -> Component.translatable(KEY + ".hint")
            .withStyle(ChatFormatting.DARK_GRAY), false);
        return 1;
    }

    /**
     * Returns 0 with a failure for an unknown or hidden id, so a hidden section looks the same as
     * one that does not exist. Otherwise it prints a heading and the visible entries and returns
     * 1.
     */
    private static int section(CommandContext<CommandSourceStack> context, String id) {
        CommandSourceStack source = context.getSource();

        // Exact, case-sensitive match against the section ids.
        Section section = SECTIONS.stream()
            .filter(candidate -> candidate.id().equals(id))
            .findFirst()
            .orElse(null);

        if (section == null || !section.visible().test(source)) {
            source.sendFailure(Component.translatable(KEY + ".unknown_section", id));
            return 0;
        }

        // The typed id is used for the title key; after the check above it equals the found
        // section's id.
        source.sendSuccess(() -> Component.translatable(
            KEY + ".section_title",
            Component.translatable(KEY + ".section." + id))
            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);

        // Entries keep their ENTRIES order. A visible section whose entries are all hidden prints
        // only its heading and still returns 1.
        for (Entry entry : ENTRIES) {
            // Entries join a section by their section string. An entry whose string names no
            // section in SECTIONS is never reached.
            if (!entry.section().equals(id) || !entry.visible().test(source)) {
                continue;
            }
            source.sendSuccess(() -> line(
                entry.usage(),
                Component.translatable(KEY + "." + entry.id())), false);
        }

        return 1;
    }

    /** Usage plus its description; clicking suggests the usage up to its first argument or choice. */
    private static MutableComponent line(String usage, Component description) {
        // Cuts the usage at its first '<', '[' or '|', trims, and appends a space. "/uma money
        // give|take|set <players> <amount>" gives "/uma money give ". "/uma daily claim
        // [daily|weekly|monthly]" gives "/uma daily claim ". "/uma tps" has none of these
        // characters and gives "/uma tps ".
        String suggestion = usage.split("[<\\[|]")[0].stripTrailing() + " ";

        // SUGGEST_COMMAND puts the text into the chat box without running it.
        MutableComponent command = Component.literal(usage)
            .withStyle(style -> style.withColor(ChatFormatting.YELLOW)
                .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestion)));

        // The description is copied before styling, so the gray style goes on a new component
        // rather than the one passed in.
        return command
            .append(Component.literal(" - ").withStyle(ChatFormatting.DARK_GRAY))
            .append(description.copy().withStyle(ChatFormatting.GRAY));
    }
}
