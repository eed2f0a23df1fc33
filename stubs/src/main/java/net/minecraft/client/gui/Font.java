// Stand-in for Minecraft's Font: the stand-in renderer draws no glyphs, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
