// Stand-in for Minecraft's ObjectSelectionList: rows laid out from x0, y0, the row width and the item height;
// a click is hit-tested with the same geometry, through the same overridable methods.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements GuiEventListener, Renderable {
    protected int f_93393_;
    protected int f_93392_;
    protected int f_93388_;
    protected int f_93390_;
    protected int f_93391_;
    protected final int f_93387_;
    private final List<E> entries = new ArrayList<>();

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.f_93388_ = width;
        this.f_93392_ = width;
        this.f_93390_ = top;
        this.f_93391_ = bottom;
        this.f_93387_ = itemHeight;
    }

    // Relative to x0: the scrollbar sits at the list's right edge
    protected int m_5756_() {
        return f_93388_ - 6;
    }

    /**
     * Gives the list's whole width, unlike Minecraft, whose row width is a fixed 220.
     */
    public int m_5759_() {
        return f_93388_;
    }

    public int m_5747_() {
        return f_93393_ + (f_93388_ - m_5759_()) / 2;
    }

    protected int m_5773_() {
        return entries.size();
    }

    protected int m_7610_(int index) {
        return f_93390_ + 4 + index * f_93387_;
    }

    protected E m_93500_(int index) {
        return entries.get(index);
    }

    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= f_93393_ && mouseX < f_93392_ && mouseY >= f_93390_ && mouseY < f_93391_;
    }

    protected E m_93412_(double mouseX, double mouseY) {
        if (mouseX < m_5747_() || mouseX >= m_5747_() + m_5759_()) {
            return null;
        }
        for (int index = 0; index < m_5773_(); index++) {
            if (mouseY >= m_7610_(index) && mouseY < m_7610_(index) + f_93387_) {
                return m_93500_(index);
            }
        }
        return null;
    }

    protected int m_5775_() {
        return m_5773_() * f_93387_ + 4;
    }

    protected int m_93518_() {
        return Math.max(0, m_5775_() - (f_93391_ - f_93390_));
    }

    // The stand-in client has no scrolling: the list always shows its first rows
    public double m_93517_() {
        return 0;
    }

    protected void m_93516_() {
        entries.clear();
    }

    protected int m_7085_(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    // The selection only highlights a row, which the stand-in renderer does not draw
    public void m_6987_(E entry) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        E entry = m_5953_(mouseX, mouseY) ? m_93412_(mouseX, mouseY) : null;
        return entry != null && entry.m_6375_(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract Component m_142172_();
    }
}
