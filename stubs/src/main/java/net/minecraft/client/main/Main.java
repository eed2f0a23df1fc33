// Stand-in for the Minecraft client: loads the mods, syncs Explorer's Compass's structures from a world file as
// its server would, and opens its screen on a 427x240 window. Then it reads commands from standard input
// (click X Y, esc, tick, load FILE, quit) and prints the current screen after each: its class, then each string
// drawn as "x y text".
package net.minecraft.client.main;

import com.chaosthedude.explorerscompass.ExplorersCompass;
import com.chaosthedude.explorerscompass.gui.ExplorersCompassScreen;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;

/**
 * Minecraft's own Main parses launch options and starts the game; this stub instead builds a
 * client on an optional world file and takes text commands.
 */
public class Main {
    private final Minecraft minecraft = new Minecraft(427, 240);
    public final String started;

    public Main(String worldFile) throws Exception {
        String mods = ModLoader.load();
        if (worldFile != null) {
            load(worldFile);
        }
        List<ResourceLocation> structures = ExplorersCompass.allowedStructureKeys;
        minecraft.m_91152_(new ExplorersCompassScreen(structures == null ? List.of() : structures));
        started = mods + screen();
    }

    public static void main(String[] args) throws Exception {
        Main client = new Main(args.length > 0 ? args[0] : null);
        System.out.print(client.started);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            System.out.print(client.command(line));
        }
    }

    public String command(String line) {
        String[] words = line.trim().split("\\s+");
        Screen screen = minecraft.screen;
        try {
            if (words[0].equals("load") && words.length == 2) {
                load(words[1]);
            } else if (screen != null && words[0].equals("click") && words.length == 3) {
                screen.m_6375_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            } else if (screen != null && line.trim().equals("esc")) {
                screen.m_7379_();
            } else if (screen != null && line.trim().equals("tick")) {
                screen.m_86600_();
            } else {
                return "Skipped: " + line + "\n";
            }
        } catch (IOException | NumberFormatException e) {
            return "Skipped: " + line + " (" + e.getMessage() + ")\n";
        }
        return screen();
    }

    private String screen() {
        if (minecraft.screen == null) {
            return "No screen\n";
        }
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.m_88315_(graphics, 0, 0, 0);
        return minecraft.screen.getClass().getSimpleName() + "\n  " + String.join("\n  ", graphics.drawn) + "\n";
    }

    // One structure a line: "structure_id [dimension_id ...]"; # starts a comment
    private static void load(String worldFile) throws IOException {
        List<ResourceLocation> structures = new ArrayList<>();
        ListMultimap<ResourceLocation, ResourceLocation> dimensions = ArrayListMultimap.create();
        for (String line : Files.readAllLines(Path.of(worldFile))) {
            String[] ids = line.replaceAll("#.*", "").trim().split("\\s+");
            if (!ids[0].isEmpty()) {
                ResourceLocation structure = new ResourceLocation(ids[0]);
                structures.add(structure);
                for (int index = 1; index < ids.length; index++) {
                    dimensions.put(structure, new ResourceLocation(ids[index]));
                }
            }
        }
        ExplorersCompass.allowedStructureKeys = structures;
        ExplorersCompass.dimensionKeysForAllowedStructureKeys = dimensions;
    }
}
