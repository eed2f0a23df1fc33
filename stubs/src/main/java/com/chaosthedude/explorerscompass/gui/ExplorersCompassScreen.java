// Stand-in for Explorer's Compass's structure screen, the mixin's target: a column of buttons beside the list of
// structures it shows, which processSearchTerm rebuilds from allowedStructureKeys.
package com.chaosthedude.explorerscompass.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ExplorersCompassScreen extends Screen {
    private List<ResourceLocation> allowedStructureKeys;
    private List<ResourceLocation> shownStructureKeys;
    private Button sortByButton;

    public ExplorersCompassScreen(List<ResourceLocation> allowedStructureKeys) {
        super(Component.m_237113_("Explorer's Compass"));
        this.allowedStructureKeys = new ArrayList<>(allowedStructureKeys);
        this.shownStructureKeys = new ArrayList<>(allowedStructureKeys);
    }

    @Override
    protected void m_7856_() {
        setupWidgets();
    }

    private void setupWidgets() {
        sortByButton = m_142416_(new TransparentButton(10, 40, 110, 20, Component.m_237113_("Sort by"),
                button -> Collections.reverse(shownStructureKeys)));
        m_142416_(new TransparentButton(10, 65, 110, 20, Component.m_237113_("Cancel"), button -> m_7379_()));
    }

    public void processSearchTerm() {
        shownStructureKeys = new ArrayList<>(allowedStructureKeys);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (int index = 0; index < shownStructureKeys.size(); index++) {
            guiGraphics.m_280488_(f_96547_, shownStructureKeys.get(index).toString(), 130, 40 + 12 * index, 0xFFFFFF);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
