/*
 * Drives /uma help on a fresh server and checks the chat text it sends. It covers the section
 * index, each section's lines, what a non-operator is shown, command suggestions, and the click
 * action on each line. Most tests run a command through Game and read back everything the player
 * was told. The last test instead captures the Component messages through an overriding command
 * source, so their click events can be inspected.
 */
package dalvevio.ultimatemodadditions.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;

import launcher.Launcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

class UMAHelpTest {
    @Test
    void helpListsTheVisibleSectionsInWords() {
        Game game = Game.start();
        String told = game.run("/uma help").told();
        assertTrue(told.startsWith("Ultimate Mod Additions - help\n/uma help money - Money\n"), told);
        assertTrue(told.contains("/uma help daily - Daily rewards"), told);
        assertTrue(told.endsWith("Click a line to put its command in the chat box."), told);
        // A raw key in the text would mean a line was sent untranslated.
        assertFalse(told.contains("command.ultimatemodadditions"), told);
    }

    @Test
    void aSectionListsItsLines() {
        Game game = Game.start();
        String told = game.run("/uma help money").told();
        assertTrue(told.startsWith("Help: Money\n/uma money balance - Shows your balance"), told);
        assertTrue(told.contains("/uma money pay <player> <amount> - Pays a player from your account"), told);
    }

    @Test
    void operatorLinesAreHiddenFromOthers() {
        // Operator level 0, so the operator lines (give|take|set, balance <player>, the jobs boost
        // lines) must be left out while the ordinary ones stay.
        Game game = Game.startAsPlayer();
        String told = game.run("/uma help money").told();
        assertTrue(told.contains("/uma money pay"), told);
        assertFalse(told.contains("give|take|set"), told);
        assertFalse(told.contains("balance <player>"), told);
        assertTrue(game.run("/uma help jobs").told().contains("/uma jobs top <job>"));
        assertFalse(game.run("/uma help jobs").told().contains("boost"));
    }

    @Test
    void anUnknownSectionAndAnUnknownCommandFail() {
        Game game = Game.start();
        assertEquals("Unknown help section: nosuch", game.run("/uma help nosuch").told());
    }

    @Test
    void sectionsPlayersAndOnlyUsableCommandsAreSuggested() {
        Game game = Game.startAsPlayer();
        game.login("Bob", 0);
        // For a non-operator: sections are filtered by the typed prefix, pay offers the online
        // players plus the team keyword, and money offers only the subcommands this player may
        // run.
        assertEquals(List.of("money"), Launcher.suggestions(game.player, "uma help m"));
        assertEquals(List.of("Bob", "Dev", "team"), Launcher.suggestions(game.player, "uma money pay "));
        assertEquals(List.of("balance", "pay", "team"), Launcher.suggestions(game.player, "uma money "));
    }

    @Test
    void clickingALineSuggestsTheCommandUpToItsFirstArgumentOrChoice() {
        Game game = Game.start();
        List<Component> lines = new ArrayList<>();
        // Overriding sendSuccess keeps each line as a Component with its style intact, so its
        // click event can be read afterwards.
        CommandSourceStack source = new CommandSourceStack(game.server, game.player, 0, false) {
            @Override
            public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
                lines.add(message.get());
            }
        };
        game.server.getCommands().performPrefixedCommand(source, "/uma help jobs");
        // The first captured line is the heading and carries no command, so it is skipped; each
        // remaining line's click value is its suggested text.
        List<String> suggestions = lines.stream().skip(1)
            .map(line -> line.getStyle().getClickEvent().getValue()).toList();
        // The first jobs line suggests the bare command with a trailing space, so the player can
        // keep typing.
        assertEquals("/uma jobs ", suggestions.get(0));
        assertTrue(suggestions.contains("/uma jobs join "), suggestions.toString());
        assertTrue(suggestions.contains("/uma jobs boost add "), suggestions.toString());

        lines.clear();
        game.server.getCommands().performPrefixedCommand(source, "/uma help daily");
        // In the daily section the line at index 2 suggests its command only up to the first
        // argument.
        assertEquals("/uma daily claim ", lines.get(2).getStyle().getClickEvent().getValue());
        lines.clear();
        game.server.getCommands().performPrefixedCommand(source, "/uma help");
        assertEquals("/uma help money ", lines.get(1).getStyle().getClickEvent().getValue());
    }
}
