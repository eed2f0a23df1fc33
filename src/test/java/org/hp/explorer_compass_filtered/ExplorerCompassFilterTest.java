/*
 * Drives the client in Main by text commands and checks the screens it prints back: a class name,
 * then one "x y text" line for each drawn string. run sends a command and keeps the printed screen
 * in screen, which click, drawn and structures read. click finds a label there and clicks where it
 * was drawn, so tests find widgets by their label rather than by fixed coordinates. Loaded
 * structures live in static fields of ExplorersCompass, so they outlast a test unless it loads a
 * world or clears them.
 */
package org.hp.explorer_compass_filtered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.chaosthedude.explorerscompass.ExplorersCompass;
import com.chaosthedude.explorerscompass.gui.ExplorersCompassScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.main.Main;

import org.hp.explorer_compass_filtered.client.ExplorerCompassFilterHost;
import org.junit.jupiter.api.Test;

// Runs the mod in the stand-in client: the mixin applied by the real Mixin library as classes load (the
// surefire agent), the mod loaded by the Forge stand-in, and clicks given where the screens draw their labels.
class ExplorerCompassFilterTest {
    /**
     * One structure a line: its id, then the dimensions it generates in. ruined_portal generates
     * in two dimensions and minecraft:unknown in none.
     */
    private static final String WORLD = """
            minecraft:village minecraft:overworld
            minecraft:ruined_portal minecraft:overworld minecraft:the_nether
            minecraft:fortress minecraft:the_nether
            betterdungeons:dungeon minecraft:overworld
            minecraft:unknown
            """;

    private Main client;
    private String screen;

    private void start(String world) throws Exception {
        // With no world file nothing is loaded, so the compass gets what ExplorersCompass still
        // holds from an earlier test, or an empty list when that is null.
        client = new Main(world == null ? null : file(world));
        screen = client.started;
    }

    private static String file(String world) throws IOException {
        Path path = Files.createTempFile("world", ".txt");
        path.toFile().deleteOnExit();
        return Files.writeString(path, world).toString();
    }

    private void run(String command) {
        screen = client.command(command);
    }

    private void click(String label) {
        click(label, 0);
    }

    // Clicks where the current screen draws the label, at its which-th place
    private void click(String label, int which) {
        for (String line : screen.split("\n")) {
            String[] drawn = line.trim().split(" ", 3);
            // which counts matches down, so which 1 skips the first match; Deselect All is drawn
            // once for each column, and index 1 picks the second one.
            if (drawn.length == 3 && drawn[2].equals(label) && which-- == 0) {
                // A Button draws its label inside its own box, so a click at the label's point
                // lands in that button.
                run("click " + drawn[0] + " " + drawn[1]);
                return;
            }
        }
        fail(label + " is not drawn on " + screen);
    }

    // The texts drawn on the current screen that match the pattern
    private List<String> drawn(String pattern) {
        // Skips one line, the class name, so it needs a screen printed by a command. In started
        // the class name comes after the mod loader's log lines, and it has no third field there,
        // so it would throw.
        return Arrays.stream(screen.split("\n")).skip(1).map(line -> line.trim().split(" ", 3)[2])
                .filter(text -> text.matches(pattern)).toList();
    }

    private List<String> structures() {
        return drawn("[a-z]+:.*");
    }

    @Test
    void forgeConstructsTheModAndTheMixinIsApplied() throws Exception {
        start(null);
        assertTrue(client.started.contains("Loaded mod explorer_compass_filtered (Explorer's Compass Filtered): constructed "
                + Explorer_compass_filtered.class.getName()));
        assertTrue(ExplorerCompassFilterHost.class.isAssignableFrom(ExplorersCompassScreen.class));
    }

    @Test
    void filterButtonSitsBelowSortByAndPushesTheNextButtonDown() throws Exception {
        start(WORLD);
        // A label is drawn at x + width/2, y + (height - 8)/2. Sort by's button at 10, 40, 110 by
        // 20 gives 65 46, so Filter at 65 71 sits in a button at y 65, and Cancel has moved from y
        // 65 to 90.
        assertTrue(screen.contains("65 46 Sort by\n") && screen.contains("65 71 Filter\n") && screen.contains("65 96 Cancel\n"), screen);
    }

    @Test
    void filterScreenNamesDimensionsAndModsSortedAllChecked() throws Exception {
        start("minecraft:village minecraft:overworld\nskylands:temple skylands:sky\nlostmod:tower minecraft:the_nether\n");
        click("Filter");
        assertEquals("ExplorerCompassFilterScreen", screen.lines().findFirst().orElseThrow());
        // The expected order is plain String order of the shown names, where capitals come before
        // lower case: The Sky comes before minecraft:overworld, and Minecraft and Skylands come
        // before lostmod.
        assertEquals(List.of("[x] The Sky", "[x] minecraft:overworld", "[x] minecraft:the_nether",
                "[x] Minecraft", "[x] Skylands", "[x] lostmod"), drawn("\\[.*"));
    }

    @Test
    void rowsAndColumnButtonsToggleAndDoneAppliesAnEmptyColumn() throws Exception {
        start(WORLD);
        click("Filter");
        click("[x] minecraft:overworld");
        // Mod rows show names like Minecraft, with no colon, so this pattern picks only the
        // dimension rows.
        assertEquals(List.of("[ ] minecraft:overworld", "[x] minecraft:the_nether"), drawn("\\[.*minecraft:.*"));
        click("Deselect All");
        click("Select All");
        click("Deselect All", 1);
        assertEquals(List.of("[x] minecraft:overworld", "[x] minecraft:the_nether", "[ ] Minecraft", "[ ] betterdungeons"), drawn("\\[.*"));
        click("Done");
        // With no mod checked nothing is listed: an empty column hides every structure rather than
        // lifting the filter.
        assertEquals(List.of(), structures());
    }

    @Test
    void escapeGoesBackDiscardingToggles() throws Exception {
        start(WORLD);
        click("Filter");
        click("[x] Minecraft");
        run("esc");
        assertEquals(List.of("minecraft:village", "minecraft:ruined_portal", "minecraft:fortress", "betterdungeons:dungeon",
                "minecraft:unknown"), structures());
        click("Filter");
        assertTrue(screen.contains("[x] Minecraft"), screen);
    }

    @Test
    void compassListsCheckedModsInCheckedDimensionsAndKeepsItsFullList() throws Exception {
        start(WORLD);
        click("Filter");
        click("[x] minecraft:the_nether");
        click("[x] betterdungeons");
        click("Done");
        // fortress is only in the_nether, and dungeon's mod is unchecked. unknown has no dimension
        // at all, so only the two overworld structures remain.
        assertEquals(List.of("minecraft:village", "minecraft:ruined_portal"), structures());
        click("Filter");
        click("Select All");
        click("Select All", 1);
        click("Done");
        assertEquals(5, structures().size());
    }

    @Test
    void optionsAppearWhenStructuresSyncAfterTheScreenOpened() throws Exception {
        // Earlier tests leave loaded structures in these static fields, and start(null) loads
        // nothing, so they are cleared to open a compass with no structures.
        ExplorersCompass.allowedStructureKeys = null;
        ExplorersCompass.dimensionKeysForAllowedStructureKeys = null;
        start(null);
        click("Filter");
        run("load " + file(WORLD));
        run("tick");
        assertEquals(List.of("[x] minecraft:overworld", "[x] minecraft:the_nether", "[x] Minecraft", "[x] betterdungeons"),
                drawn("\\[.*"));
    }

    @Test
    void laterSyncsKeepChoicesStillOfferedAndCheckNewOnesOnlyInAFullyCheckedColumn() throws Exception {
        start("minecraft:village minecraft:overworld\nminecraft:fortress minecraft:the_nether\n");
        click("Filter");
        run("load " + file("minecraft:village minecraft:overworld minecraft:the_end\nminecraft:fortress minecraft:the_nether\n"));
        run("tick");
        assertEquals(List.of("[x] minecraft:overworld", "[x] minecraft:the_end", "[x] minecraft:the_nether"), drawn("\\[.*:.*"));
        click("[x] minecraft:the_nether");
        click("Done");
        click("Filter");
        run("load " + file("minecraft:village minecraft:overworld skylands:sky\nminecraft:fortress minecraft:the_nether\n"));
        run("tick");
        // the_nether keeps its uncheck, and the_end, no longer synced, is gone. The dimension
        // column is not fully checked, so the new The Sky comes in unchecked, while Minecraft
        // keeps its check.
        assertEquals(List.of("[ ] The Sky", "[x] minecraft:overworld", "[ ] minecraft:the_nether", "[x] Minecraft"), drawn("\\[.*"));
    }
}
