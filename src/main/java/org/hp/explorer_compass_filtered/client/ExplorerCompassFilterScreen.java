/*
 * Shows a two-column checklist for picking dimensions and source mods, backed by an
 * ExplorerCompassFilterHost. The screen copies the host's selections into its own sets and shares
 * those set objects with each column's list and its select-all and deselect-all buttons.
 * refreshOptions rereads the options and sorts them by displayed label. On each m_86600_ call, a
 * change in the options rebuilds the rows and reloads the selections from the host. A left click
 * toggles the row under the cursor. The done button passes the sets to the host and returns to the
 * parent screen, while m_7379_ returns without applying anything.
 */
package org.hp.explorer_compass_filtered.client;

import com.chaosthedude.explorerscompass.gui.TransparentButton;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.fml.ModList;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

public class ExplorerCompassFilterScreen extends Screen {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Screen parent;
    private final ExplorerCompassFilterHost filterHost;

    private List<ResourceLocation> dimensionKeys = List.of();
    private List<String> sourceModIds = List.of();
    /**
     * m_7856_ replaces both selection sets with mutable copies, and the lists and buttons then
     * hold those exact objects, so later code must change them in place rather than reassign them.
     */
    private Set<ResourceLocation> selectedDimensionKeys = Set.of();
    private Set<String> selectedSourceModIds = Set.of();
    /**
     * Null until m_7856_ builds them, which is why m_86600_ and m_6375_ check them before use.
     */
    private FilterSelectionList<ResourceLocation> dimensionList;
    private FilterSelectionList<String> sourceList;

    public ExplorerCompassFilterScreen(Screen parent, ExplorerCompassFilterHost filterHost) {
        super(Component.m_237115_("gui.explorer_compass_filtered.filter.title"));
        this.parent = parent;
        this.filterHost = filterHost;
        // Calls getClass on parent, so parent must not be null.
        LOGGER.debug("Created Explorer Compass Filter screen with parent {}", parent.getClass().getName());
    }

    @Override
    protected void m_7856_() {
        // Toggles work on these copies and reach the host only when the done button calls
        // applyFilters.
        selectedDimensionKeys = new LinkedHashSet<>(this.filterHost.explorerCompassFiltered$getSelectedDimensionKeys());
        selectedSourceModIds = new LinkedHashSet<>(this.filterHost.explorerCompassFiltered$getSelectedSourceModIds());
        // Because dimensionKeys starts as an empty list, this reloads the selections from the host
        // again whenever the host offers any options.
        refreshOptions();
        LOGGER.debug("Initialized Explorer Compass Filter screen with {} dimensions and {} source mods", dimensionKeys.size(), sourceModIds.size());

        // Fits two columns with a 20-pixel gap around the centre. For width 400: min(250, 175) =
        // 175, left column x = 200 - 175 - 10 = 15, right column x = 210. For width 800 the width
        // caps at 250, giving x = 140 and 410.
        int panelWidth = Math.min(250, (this.f_96543_ - 50) / 2);
        int leftPanelX = this.f_96543_ / 2 - panelWidth - 10;
        int rightPanelX = this.f_96543_ / 2 + 10;
        int listTop = 52;
        int listBottom = this.f_96544_ - 62;

        // The list gets selectedDimensionKeys itself, so row toggles and the buttons below change
        // the same set that the rows read when they draw.
        dimensionList = m_142416_(new FilterSelectionList<>(
                this.f_96541_,
                panelWidth,
                this.f_96544_,
                leftPanelX,
                listTop,
                listBottom,
                selectedDimensionKeys,
                this::getDimensionName
        ));
        dimensionList.setOptions(dimensionKeys);

        sourceList = m_142416_(new FilterSelectionList<>(
                this.f_96541_,
                panelWidth,
                this.f_96544_,
                rightPanelX,
                listTop,
                listBottom,
                selectedSourceModIds,
                this::getSourceModName
        ));
        sourceList.setOptions(sourceModIds);

        // Select-all sits at the column's left edge and deselect-all is right-aligned at x +
        // panelWidth - 120. Both sit 55 pixels above the bottom. With panelWidth 175 and x 15,
        // deselect-all starts at 70.
        m_142416_(new TransparentButton(
                leftPanelX,
                this.f_96544_ - 55,
                120,
                20,
                Component.m_237115_("gui.explorer_compass_filtered.select_all"),
                button -> selectedDimensionKeys.addAll(dimensionKeys)
        ));
        m_142416_(new TransparentButton(
                leftPanelX + panelWidth - 120,
                this.f_96544_ - 55,
                120,
                20,
                Component.m_237115_("gui.explorer_compass_filtered.deselect_all"),
                button -> selectedDimensionKeys.clear()
        ));
        m_142416_(new TransparentButton(
                rightPanelX,
                this.f_96544_ - 55,
                120,
                20,
                Component.m_237115_("gui.explorer_compass_filtered.select_all"),
                button -> selectedSourceModIds.addAll(sourceModIds)
        ));
        m_142416_(new TransparentButton(
                rightPanelX + panelWidth - 120,
                this.f_96544_ - 55,
                120,
                20,
                Component.m_237115_("gui.explorer_compass_filtered.deselect_all"),
                button -> selectedSourceModIds.clear()
        ));
        // Centred: x = width / 2 - 55 for a 110-wide button.
        m_142416_(new TransparentButton(
                this.f_96543_ / 2 - 55,
                this.f_96544_ - 30,
                110,
                20,
                Component.m_237115_("gui.explorer_compass_filtered.done"),
                button -> applyFilters()
        ));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // Keeps the old lists so a change can be detected after refreshOptions. setOptions then
        // runs only when the options differ, rather than rebuilding the rows on every call.
        List<ResourceLocation> previousDimensions = dimensionKeys;
        List<String> previousSources = sourceModIds;
        refreshOptions();

        if (dimensionList != null && !dimensionKeys.equals(previousDimensions)) {
            dimensionList.setOptions(dimensionKeys);
        }

        if (sourceList != null && !sourceModIds.equals(previousSources)) {
            sourceList.setOptions(sourceModIds);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            if (dimensionList != null && dimensionList.toggleAtPosition(mouseX, mouseY)) {
                return true;
            }

            if (sourceList != null && sourceList.toggleAtPosition(mouseX, mouseY)) {
                return true;
            }
        }

        // Reached for buttons other than the left button and for clicks that toggled no row.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        // Repeats the geometry from m_7856_; the two must stay in step so the backgrounds line up
        // behind the lists.
        int panelWidth = Math.min(250, (this.f_96543_ - 50) / 2);
        int leftPanelX = this.f_96543_ / 2 - panelWidth - 10;
        int rightPanelX = this.f_96543_ / 2 + 10;
        // Half-transparent panels run from y 42 to 38 pixels above the bottom and extend 4 pixels
        // beyond each column's edges.
        guiGraphics.m_280509_(leftPanelX - 4, 42, leftPanelX + panelWidth + 4, this.f_96544_ - 38, 0x80000000);
        guiGraphics.m_280509_(rightPanelX - 4, 42, rightPanelX + panelWidth + 4, this.f_96544_ - 38, 0x80000000);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.explorer_compass_filtered.dimensions"), leftPanelX + panelWidth / 2, 31, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.explorer_compass_filtered.mods"), rightPanelX + panelWidth / 2, 31, 0xFFFFFF);
        // Called last so the lists and buttons draw over the panels and headings.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * Uses the translated dimension name, or the plain id when I18n hands back the translation key
     * unchanged.
     */
    private String getDimensionName(ResourceLocation dimensionKey) {
        String translationKey = Util.m_137492_("dimension", dimensionKey);
        String translated = I18n.m_118938_(translationKey);
        return translated.equals(translationKey) ? dimensionKey.toString() : translated;
    }

    /**
     * Uses the loaded mod's display name, or the raw id when ModList has no container for it.
     */
    private String getSourceModName(String modId) {
        return ModList.get()
                .getModContainerById(modId)
                .map(mod -> mod.getModInfo().getDisplayName())
                .orElse(modId);
    }

    private void applyFilters() {
        // Passes the screen's own set objects, not new copies, and then returns to the parent.
        this.filterHost.explorerCompassFiltered$applyFilters(selectedDimensionKeys, selectedSourceModIds);
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * Asks the host to prepare, copies and sorts its options, and reloads the selections only when
     * either option list has changed.
     */
    private void refreshOptions() {
        this.filterHost.explorerCompassFiltered$prepareFilterOptions();

        List<ResourceLocation> refreshedDimensions = new ArrayList<>(this.filterHost.explorerCompassFiltered$getDimensionKeys());
        List<String> refreshedSources = new ArrayList<>(this.filterHost.explorerCompassFiltered$getSourceModIds());
        // Sorts by the label each row shows, so rows appear in alphabetical order of display name
        // rather than of id.
        refreshedDimensions.sort(Comparator.comparing(this::getDimensionName));
        refreshedSources.sort(Comparator.comparing(this::getSourceModName));

        // A change in either list resets both selections to the host's values, dropping any
        // toggles that have not been applied.
        if (!dimensionKeys.equals(refreshedDimensions) || !sourceModIds.equals(refreshedSources)) {
            dimensionKeys = refreshedDimensions;
            sourceModIds = refreshedSources;
            // Clears and refills in place, because the lists and button lambdas hold these same
            // set objects.
            selectedDimensionKeys.clear();
            selectedDimensionKeys.addAll(this.filterHost.explorerCompassFiltered$getSelectedDimensionKeys());
            selectedSourceModIds.clear();
            selectedSourceModIds.addAll(this.filterHost.explorerCompassFiltered$getSelectedSourceModIds());
        }
    }

    /**
     * A scrollable checklist over values of type T. It shares a selection set owned by the screen
     * and turns values into text with labelFactory.
     */
    private static class FilterSelectionList<T> extends ObjectSelectionList<FilterSelectionList.FilterEntry<T>> {
        private final Minecraft client;
        private final Set<T> selectedValues;
        private final Function<T, String> labelFactory;

        /**
         * Stores x and x + width in f_93393_ and f_93392_ so the list follows the column position
         * chosen by the screen.
         */
        private FilterSelectionList(Minecraft client, int width, int height, int x, int top, int bottom, Set<T> selectedValues, Function<T, String> labelFactory) {
            super(client, width, height, top, bottom, 20);
            this.client = client;
            this.selectedValues = selectedValues;
            this.labelFactory = labelFactory;
            this.f_93393_ = x;
            this.f_93392_ = x + width;
        }

        /**
         * Adds the list's left edge plus 20 to the inherited value. The drawing code uses the
         * result as the scrollbar's left edge.
         */
        protected int m_5756_() {
            return this.f_93393_ + super.m_5756_() + 20;
        }

        /**
         * Ten less than f_93388_. Drawing uses this value as both the backdrop width and the row
         * width.
         */
        public int m_5759_() {
            return this.f_93388_ - 10;
        }

        /**
         * Drawing is done entirely by m_239227_ below.
         */
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            this.m_239227_(guiGraphics, mouseX, mouseY, partialTick);
        }

        protected void m_239227_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Tinted backdrop spanning the vertical range f_93390_ to f_93391_, padded 2 pixels on
            // each side.
            guiGraphics.m_280509_(this.m_5747_() - 2, this.f_93390_, this.m_5747_() + this.m_5759_() + 2, this.f_93391_, 0x50000000);

            for (int index = 0; index < this.m_5773_(); index++) {
                int rowTop = this.m_7610_(index);
                int rowBottom = this.m_93485_(index);
                // Draws only rows that overlap the visible range. A row partly above or below the
                // range is still drawn.
                if (rowBottom >= this.f_93390_ && rowTop <= this.f_93391_) {
                    FilterEntry<T> entry = this.m_93500_(index);
                    // A row counts as hovered only when the mouse is inside the list and the entry
                    // under it is this one. The row gets 4 pixels less than f_93387_ in height.
                    entry.m_6311_(guiGraphics, index, rowTop, this.m_5747_(), this.m_5759_(), this.f_93387_ - 4, mouseX, mouseY, this.m_5953_(mouseX, mouseY) && Objects.equals(this.m_93412_(mouseX, mouseY), entry), partialTick);
                }
            }

            int maxScroll = this.m_93518_();
            if (maxScroll > 0) {
                int left = this.m_5756_();
                int right = left + 6;
                // The thumb is scaled by visible height squared over m_5775_ and clamped to
                // between 32 and 8 less than the visible height. For a visible height of 100 and
                // 400 from m_5775_: 10000 / 400 = 25, clamped up to 32.
                int scrollHeight = (this.f_93391_ - this.f_93390_) * (this.f_93391_ - this.f_93390_) / this.m_5775_();
                scrollHeight = Mth.m_14045_(scrollHeight, 32, this.f_93391_ - this.f_93390_ - 8);
                // The cast applies only to the scroll amount. With scroll 150, maxScroll 300,
                // visible height 100 and thumb 32: 150 * 68 / 300 = 34 below the top.
                int top = (int) this.m_93517_() * (this.f_93391_ - this.f_93390_ - scrollHeight) / maxScroll + this.f_93390_;
                guiGraphics.m_280509_(left, this.f_93390_, right, this.f_93391_, 0x60000000);
                guiGraphics.m_280509_(left, top, right, top + scrollHeight, 0xA0000000);
            }
        }

        protected int m_93485_(int index) {
            return this.m_7610_(index) + this.f_93387_;
        }

        /**
         * Calls m_93516_, then adds one entry per value in the given order, so rows keep the
         * sorted order from refreshOptions.
         */
        private void setOptions(List<T> values) {
            this.m_93516_();
            for (T value : values) {
                this.m_7085_(new FilterEntry<>(this, value));
            }
        }

        /**
         * Flips membership: if add finds the value already there, it is removed instead. A set {a}
         * toggled with a becomes {}, and toggled again becomes {a}.
         */
        private void toggle(T value) {
            if (!this.selectedValues.add(value)) {
                this.selectedValues.remove(value);
            }
        }

        private boolean isSelected(T value) {
            return this.selectedValues.contains(value);
        }

        /**
         * Returns false when the point is outside the list or over no entry. Otherwise it flips
         * that entry's value in the shared set and returns true.
         */
        private boolean toggleAtPosition(double mouseX, double mouseY) {
            if (!this.m_5953_(mouseX, mouseY)) {
                return false;
            }

            FilterEntry<T> entry = this.m_93412_(mouseX, mouseY);
            if (entry == null) {
                return false;
            }

            this.toggle(entry.value);
            // Passes the clicked entry to m_6987_ after updating the shared set.
            this.m_6987_(entry);
            LOGGER.debug("Toggled Explorer Compass filter option {} to {}", entry.value, this.selectedValues.contains(entry.value));
            return true;
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.toggleAtPosition(mouseX, mouseY)) {
                return true;
            }

            return super.m_6375_(mouseX, mouseY, button);
        }

        private String getLabel(T value) {
            return this.labelFactory.apply(value);
        }

        /**
         * One row holding a single value. Its checkbox state is read from the parent's shared set
         * each time it draws, so outside changes to the set show up at once.
         */
        private static class FilterEntry<T> extends ObjectSelectionList.Entry<FilterEntry<T>> {
            private final FilterSelectionList<T> parent;
            private final T value;

            private FilterEntry(FilterSelectionList<T> parent, T value) {
                this.parent = parent;
                this.value = value;
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                if (hovered) {
                    guiGraphics.m_280509_(left, top, left + width, top + height, 0x40000000);
                }

                // Selected rows get an "[x] " prefix in white; unselected rows get "[ ] " in grey.
                String prefix = this.parent.isSelected(this.value) ? "[x] " : "[ ] ";
                int color = this.parent.isSelected(this.value) ? 0xFFFFFFFF : 0xFFB0B0B0;
                guiGraphics.m_280488_(this.parent.client.f_91062_, prefix + this.parent.getLabel(this.value), left + 4, top + 4, color);
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Also toggles through the parent's position check, so the click lands on
                // whichever row is under the cursor.
                return button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.parent.toggleAtPosition(mouseX, mouseY);
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(this.parent.getLabel(this.value));
            }
        }
    }
}
