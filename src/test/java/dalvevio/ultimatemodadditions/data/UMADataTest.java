/*
 * These tests check the mod's data loading. They run data generation into a temporary folder and
 * decode what it wrote, check the counts a started game loads, reload an edited data pack, and
 * confirm that malformed files are logged and skipped. Pack files are written under the folder's
 * data directory and take effect on /reload.
 */
package dalvevio.ultimatemodadditions.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.network.SyncedData;

import launcher.Launcher;
import net.minecraft.resources.ResourceLocation;

class UMADataTest {
    @TempDir
    Path dir;

    /** Decodes every file of a generated folder, failing on the first that does not decode. */
    private static <T> List<T> decodeAll(Path folder, Codec<T> codec) throws Exception {
        // Files.list isn't recursive, and try-with-resources closes the directory stream once the
        // list is built.
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(file -> {
                try {
                    return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(file)))
                        .getOrThrow(error -> new AssertionError(file + ": " + error));
                } catch (java.io.IOException e) {
                    // The lambda can't throw the checked IOException, so it is wrapped to escape
                    // the stream.
                    throw new java.io.UncheckedIOException(e);
                }
            }).toList();
        }
    }

    @Test
    void theDataGenerationWritesJobsDailyAndShopThatDecode() throws Exception {
        // Running the launcher in data mode writes the generated data and assets into the
        // temporary folder instead of starting a game.
        Launcher.main(new String[] {"--data", dir.toString()});
        Path uma = dir.resolve("data/ultimatemodadditions/uma");
        assertEquals(17, decodeAll(uma.resolve("jobs"), JobDefinition.CODEC).size());
        // There are three daily files, one per period, and all must decode with the daily codec.
        assertEquals(3, decodeAll(uma.resolve("daily"), DailyReward.CODEC).size());
        assertFalse(decodeAll(uma.resolve("shop"), ShopCategory.CODEC).isEmpty());

        Path assets = dir.resolve("assets/ultimatemodadditions");
        String atm = Files.readString(assets.resolve("models/block/atm.json"));
        assertTrue(atm.contains("\"particle\": \"ultimatemodadditions:block/atm/t0\""), atm);
        assertTrue(Files.readString(assets.resolve("blockstates/atm.json")).contains("ultimatemodadditions:block/atm\""));
        assertTrue(Files.readString(assets.resolve("font/pixel.json")).contains("\"id\": \"minecraft:default\""));
    }

    @Test
    void theStartedModHasTheGeneratedDataAndTheShippedSkills() {
        Game.start();
        assertEquals(17, UMAData.jobs().size());
        // The first key of the loaded jobs map is armorer.
        assertEquals("ultimatemodadditions:armorer", UMAData.jobs().keySet().iterator().next().toString());
        assertEquals(3, UMAData.daily().size());
        assertTrue(UMAData.shop().containsKey(UMA.id("coins")), UMAData.shop().keySet().toString());
        assertEquals("Mining", SyncedData.skill(UMA.id("mining")).name());
        assertEquals(2, SyncedData.skills().size());
        assertEquals(3, UMAData.skillXp().size());
        assertTrue(SyncedData.requirements().containsKey(UMA.id("diamond_tools")));
    }

    /**
     * Writes a file under the pack's data folder, creating any missing folders first.
     */
    private void write(String path, String json) throws Exception {
        Path file = dir.resolve("data").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Test
    void reloadLoadsAChangedDataPack() throws Exception {
        Game game = Game.start();
        game.server.addDataPack(dir);
        // A file at the mod's own daily id replaces the generated daily rewards, while the tester
        // job is added as an 18th job.
        write("ultimatemodadditions/uma/daily/daily.json", "{\"period\": \"daily\", \"rewards\": [{\"money\": 12.5}]}");
        write("mypack/uma/jobs/tester.json", "{\"name\": \"Tester\", \"description\": \"Tests.\", \"icon\": \"minecraft:stone\"}");
        assertTrue(game.run("/reload").told().contains("Reloading!"));
        assertEquals(18, UMAData.jobs().size());
        assertEquals("Tester", UMAData.jobs().get(ResourceLocation.parse("mypack:tester")).name());
        game.run("/uma daily");
        // 12.5 is shown with a comma decimal as 12,50.
        assertTrue(game.screen().contains("12,50 mangos"), game.screen());

        // Rewriting and reloading again shows that a second change also replaces the first.
        write("ultimatemodadditions/uma/daily/daily.json", "{\"period\": \"daily\", \"rewards\": [{\"money\": 7}]}");
        game.run("/reload");
        assertEquals(7, UMAData.daily().get(UMA.id("daily")).entries().get(0).money());
    }

    @Test
    void aMalformedFileIsLoggedWithItsIdAndSkipped() throws Exception {
        Game game = Game.start();
        game.server.addDataPack(dir);
        // One job uses an unknown action type, the next is cut off mid-JSON, and the skill file is
        // valid.
        write("mypack/uma/jobs/broken.json", "{\"name\": \"Broken\", \"actions\": [{\"type\": \"fly\"}]}");
        write("mypack/uma/jobs/cut.json", "{\"name\": ");
        write("mypack/uma/skills/extra.json", "{\"name\": \"Extra\"}");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The log goes to standard error, so it is captured here. The finally block restores the
        // stream even if the reload throws, so later output isn't lost.
        System.setErr(new PrintStream(log, true));
        try {
            game.run("/reload");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Skipping uma/jobs mypack:broken: Unknown element name: fly"), log.toString());
        assertTrue(log.toString().contains("Skipping uma/jobs mypack:cut"), log.toString());
        assertFalse(UMAData.jobs().containsKey(ResourceLocation.parse("mypack:broken")));
        // Both bad jobs are skipped, the 17 generated jobs stay, and the valid skill from the same
        // pack still loads.
        assertEquals(17, UMAData.jobs().size());
        assertEquals("Extra", SyncedData.skill(ResourceLocation.parse("mypack:extra")).name());
    }
}
