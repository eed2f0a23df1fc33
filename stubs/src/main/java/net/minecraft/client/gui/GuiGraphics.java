// Stand-in for Minecraft's GuiGraphics renderer: records each string drawn and where, one "x y text" line each; fills are ignored.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280509_(int left, int top, int right, int bottom, int colour) {
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int colour) {
        m_280488_(font, text.getString(), centerX, y, colour);
    }

    public void m_280488_(Font font, String text, int x, int y, int colour) {
        drawn.add(x + " " + y + " " + text);
    }
}
