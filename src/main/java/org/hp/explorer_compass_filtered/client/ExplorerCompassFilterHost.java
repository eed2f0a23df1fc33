/*
 * Lists what the filter screen needs from its host: it calls prepareFilterOptions before reading
 * the dimension and mod option lists, reads the current selections, and hands the chosen sets back
 * through applyFilters.
 */
package org.hp.explorer_compass_filtered.client;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface ExplorerCompassFilterHost {
    void explorerCompassFiltered$prepareFilterOptions();

    List<ResourceLocation> explorerCompassFiltered$getDimensionKeys();

    List<String> explorerCompassFiltered$getSourceModIds();

    Set<ResourceLocation> explorerCompassFiltered$getSelectedDimensionKeys();

    Set<String> explorerCompassFiltered$getSelectedSourceModIds();

    void explorerCompassFiltered$applyFilters(Set<ResourceLocation> dimensionKeys, Set<String> sourceModIds);
}
