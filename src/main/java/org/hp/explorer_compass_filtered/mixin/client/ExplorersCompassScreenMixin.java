/*
 * Adds dimension and source-mod filtering to the Explorer's Compass structure search screen, and
 * makes that screen the host for ExplorerCompassFilterScreen. When the target sets up its widgets,
 * a filter button is added 25 below sortByButton; clicking it opens the filter screen with this
 * screen as host. Around each processSearchTerm call, allowedStructureKeys is swapped for a
 * filtered copy at the head and restored at return, so the search sees only matching structures
 * while the full list survives. Filter options come from the allowed structures and
 * ExplorersCompass.dimensionKeysForAllowedStructureKeys. The filter screen reads copies of them
 * and writes choices back through applyFilters.
 */
package org.hp.explorer_compass_filtered.mixin.client;

import com.chaosthedude.explorerscompass.ExplorersCompass;
import com.chaosthedude.explorerscompass.gui.TransparentButton;
import com.google.common.collect.ListMultimap;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.hp.explorer_compass_filtered.client.ExplorerCompassFilterHost;
import org.hp.explorer_compass_filtered.client.ExplorerCompassFilterScreen;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = "com.chaosthedude.explorerscompass.gui.ExplorersCompassScreen", remap = false)
public abstract class ExplorersCompassScreenMixin extends Screen implements ExplorerCompassFilterHost {

    private static final Logger LOGGER = LogUtils.getLogger();

    @Shadow
    private List<ResourceLocation> allowedStructureKeys;

    @Shadow
    private Button sortByButton;

    @Shadow
    public abstract void processSearchTerm();

    /**
     * Options derived by the last prepareFilterOptions call that found the dimension map.
     * Insertion order follows allowedStructureKeys, so the lists handed to the filter screen keep
     * that order.
     */
    @Unique
    private final Set<ResourceLocation> explorerCompassFiltered$availableDimensionKeys = new LinkedHashSet<>();

    @Unique
    private final Set<String> explorerCompassFiltered$availableSourceModIds = new LinkedHashSet<>();

    /**
     * The user's current choices. An empty set makes matchesFilters reject every structure.
     */
    @Unique
    private final Set<ResourceLocation> explorerCompassFiltered$selectedDimensionKeys = new LinkedHashSet<>();

    @Unique
    private final Set<String> explorerCompassFiltered$selectedSourceModIds = new LinkedHashSet<>();

    /**
     * Holds the full list only between the head and return injections of processSearchTerm; null
     * at all other times.
     */
    @Unique
    private List<ResourceLocation> explorerCompassFiltered$unfilteredStructureKeys;

    @Unique
    private Button explorerCompassFiltered$filterButton;

    /**
     * Stays false until options are first built or filters are applied; while false the search
     * runs unfiltered.
     */
    @Unique
    private boolean explorerCompassFiltered$filtersInitialized;

    protected ExplorersCompassScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "setupWidgets", at = @At("TAIL"))
    private void explorerCompassFiltered$addFilterButton(CallbackInfo callbackInfo) {
        // Runs before the new button exists, so any filter button it skips is one from an earlier
        // setupWidgets call.
        explorerCompassFiltered$moveButtonBelowSort();
        explorerCompassFiltered$filterButton = this.m_142416_(
                new TransparentButton(
                        sortByButton.m_252754_(),
                        sortByButton.m_252907_() + 25,
                        110,
                        20,
                        Component.m_237115_("gui.explorer_compass_filtered.filter"),
                        button -> {
                            LOGGER.debug("Explorer Compass filter button clicked at ({}, {})", button.m_252754_(), button.m_252907_());
                            // Fills allowedStructureKeys from the global list first, so the filter
                            // screen has options even if this screen's own list is still empty.
                            explorerCompassFiltered$syncAllowedStructureKeys();
                            this.f_96541_.m_91152_(new ExplorerCompassFilterScreen(this, this));
                            LOGGER.debug("Opened Explorer Compass Filter screen");
                        }
                )
        );
        LOGGER.debug("Added Explorer Compass Filter button to {} at ({}, {})",
                this.getClass().getName(),
                explorerCompassFiltered$filterButton.m_252754_(),
                explorerCompassFiltered$filterButton.m_252907_());
    }

    /**
     * With require = 0 the mixin still applies if neither method name is found; the button then
     * keeps its setup position.
     */
    @Inject(method = {"render", "m_88315_"}, at = @At("HEAD"), remap = false, require = 0)
    private void explorerCompassFiltered$updateFilterButtonPosition(GuiGraphics guiGraphics, int mouseX,
            int mouseY, float partialTick, CallbackInfo callbackInfo) {
        if (explorerCompassFiltered$filterButton == null || sortByButton == null) {
            return;
        }

        // Re-anchors the filter button to sortByButton on every frame, so it follows if the sort
        // button is moved after setup.
        explorerCompassFiltered$filterButton.m_264152_(sortByButton.m_252754_(), sortByButton.m_252907_() + 25);
    }

    /**
     * Gives the filter button the first chance at left clicks and consumes any it accepts; every
     * other click goes through the normal handling.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT
                && explorerCompassFiltered$filterButton != null
                && explorerCompassFiltered$filterButton.m_6375_(mouseX, mouseY, button)) {
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Inject(method = "processSearchTerm", at = @At("HEAD"))
    private void explorerCompassFiltered$applyFiltersBeforeSearch(CallbackInfo callbackInfo) {
        // Rebuilds the options first, so newly allowed structures are counted before the filter
        // runs.
        explorerCompassFiltered$prepareFilterOptions();
        if (!explorerCompassFiltered$filtersInitialized) {
            return;
        }

        // Swap in the filtered list for the search; the full list is put back on return
        explorerCompassFiltered$unfilteredStructureKeys = allowedStructureKeys;
        // A fresh list is built rather than filtering in place, so the original stays intact for
        // the restore at return.
        allowedStructureKeys = new ArrayList<>();
        for (ResourceLocation structureKey : explorerCompassFiltered$unfilteredStructureKeys) {
            if (explorerCompassFiltered$matchesFilters(structureKey)) {
                allowedStructureKeys.add(structureKey);
            }
        }
    }

    @Inject(method = "processSearchTerm", at = @At("RETURN"))
    private void explorerCompassFiltered$restoreStructuresAfterSearch(CallbackInfo callbackInfo) {
        // The null check makes this a no-op when the head injection returned early and no swap
        // happened.
        if (explorerCompassFiltered$unfilteredStructureKeys != null) {
            allowedStructureKeys = explorerCompassFiltered$unfilteredStructureKeys;
            explorerCompassFiltered$unfilteredStructureKeys = null;
        }
    }

    @Override
    public void explorerCompassFiltered$prepareFilterOptions() {
        // Handles structure keys that have not yet reached this screen's list. Without the
        // dimension map the method leaves all state unchanged.
        explorerCompassFiltered$syncAllowedStructureKeys();
        ListMultimap<ResourceLocation, ResourceLocation> dimensionsByStructure = ExplorersCompass.dimensionKeysForAllowedStructureKeys;
        if (dimensionsByStructure == null) {
            return;
        }

        Set<ResourceLocation> dimensionKeys = new LinkedHashSet<>();
        Set<String> sourceModIds = new LinkedHashSet<>();
        for (ResourceLocation structureKey : allowedStructureKeys) {
            dimensionKeys.addAll(dimensionsByStructure.get(structureKey));
            sourceModIds.add(structureKey.m_135827_());
        }

        // The first build selects every option, so the filter starts out showing everything.
        if (!explorerCompassFiltered$filtersInitialized) {
            explorerCompassFiltered$selectedDimensionKeys.addAll(dimensionKeys);
            explorerCompassFiltered$selectedSourceModIds.addAll(sourceModIds);
            explorerCompassFiltered$filtersInitialized = true;
        } else {
            // Checked against the previous options before they are replaced. A user who had
            // everything selected keeps everything selected, including new options. For example,
            // if the available set goes from {A, B} to {A, B, C} with {A, B} selected, the
            // selection becomes {A, B, C}. With only {A} selected, it stays {A}.
            boolean dimensionsWereAllSelected = explorerCompassFiltered$selectedDimensionKeys.containsAll(explorerCompassFiltered$availableDimensionKeys);
            boolean sourcesWereAllSelected = explorerCompassFiltered$selectedSourceModIds.containsAll(explorerCompassFiltered$availableSourceModIds);

            // Drops selections for options that no longer exist, so stale keys cannot keep a
            // structure matching.
            explorerCompassFiltered$selectedDimensionKeys.retainAll(dimensionKeys);
            explorerCompassFiltered$selectedSourceModIds.retainAll(sourceModIds);

            if (dimensionsWereAllSelected) {
                explorerCompassFiltered$selectedDimensionKeys.addAll(dimensionKeys);
            }
            if (sourcesWereAllSelected) {
                explorerCompassFiltered$selectedSourceModIds.addAll(sourceModIds);
            }
        }

        explorerCompassFiltered$availableDimensionKeys.clear();
        explorerCompassFiltered$availableDimensionKeys.addAll(dimensionKeys);
        explorerCompassFiltered$availableSourceModIds.clear();
        explorerCompassFiltered$availableSourceModIds.addAll(sourceModIds);
    }

    @Unique
    private void explorerCompassFiltered$syncAllowedStructureKeys() {
        if ((allowedStructureKeys == null || allowedStructureKeys.isEmpty())
                && ExplorersCompass.allowedStructureKeys != null
                && !ExplorersCompass.allowedStructureKeys.isEmpty()) {
            allowedStructureKeys = new ArrayList<>(ExplorersCompass.allowedStructureKeys);
            LOGGER.debug("Synchronized {} allowed structure keys for Explorer Compass Filter", allowedStructureKeys.size());
        }
    }

    @Override
    public List<ResourceLocation> explorerCompassFiltered$getDimensionKeys() {
        // The getters return copies, so the filter screen cannot change host state except through
        // applyFilters.
        return new ArrayList<>(explorerCompassFiltered$availableDimensionKeys);
    }

    @Override
    public List<String> explorerCompassFiltered$getSourceModIds() {
        return new ArrayList<>(explorerCompassFiltered$availableSourceModIds);
    }

    @Override
    public Set<ResourceLocation> explorerCompassFiltered$getSelectedDimensionKeys() {
        return new LinkedHashSet<>(explorerCompassFiltered$selectedDimensionKeys);
    }

    @Override
    public Set<String> explorerCompassFiltered$getSelectedSourceModIds() {
        return new LinkedHashSet<>(explorerCompassFiltered$selectedSourceModIds);
    }

    @Override
    public void explorerCompassFiltered$applyFilters(Set<ResourceLocation> dimensionKeys, Set<String> sourceModIds) {
        explorerCompassFiltered$selectedDimensionKeys.clear();
        explorerCompassFiltered$selectedDimensionKeys.addAll(dimensionKeys);
        explorerCompassFiltered$selectedSourceModIds.clear();
        explorerCompassFiltered$selectedSourceModIds.addAll(sourceModIds);
        explorerCompassFiltered$filtersInitialized = true;
        processSearchTerm();
    }

    @Unique
    private void explorerCompassFiltered$moveButtonBelowSort() {
        int filterY = sortByButton.m_252907_() + 25;
        for (GuiEventListener child : this.m_6702_()) {
            if (!(child instanceof Button button)) {
                continue;
            }
            if (button == sortByButton || button == explorerCompassFiltered$filterButton) {
                continue;
            }

            // Shift a button that would overlap the filter button's slot one row down
            if (button.m_252754_() == sortByButton.m_252754_()
                    && button.m_252907_() == filterY
                    && button.m_5711_() == 110
                    && button.m_93694_() == 20) {
                button.m_264152_(button.m_252754_(), filterY + 25);
            }
        }
    }

    @Unique
    private boolean explorerCompassFiltered$matchesFilters(ResourceLocation structureKey) {
        if (explorerCompassFiltered$selectedDimensionKeys.isEmpty()
                || explorerCompassFiltered$selectedSourceModIds.isEmpty()
                || !explorerCompassFiltered$selectedSourceModIds.contains(structureKey.m_135827_())) {
            return false;
        }

        List<ResourceLocation> dimensions = ExplorersCompass.dimensionKeysForAllowedStructureKeys.get(structureKey);
        // A structure with no known dimensions cannot be matched by dimension. It passes only
        // while every available dimension is selected, so it disappears as soon as any dimension
        // is deselected.
        if (dimensions.isEmpty()) {
            return explorerCompassFiltered$selectedDimensionKeys.containsAll(explorerCompassFiltered$availableDimensionKeys);
        }

        for (ResourceLocation dimensionKey : dimensions) {
            if (explorerCompassFiltered$selectedDimensionKeys.contains(dimensionKey)) {
                return true;
            }
        }
        return false;
    }
}
