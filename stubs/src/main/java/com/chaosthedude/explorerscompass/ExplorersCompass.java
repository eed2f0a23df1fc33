// Stand-in for Explorer's Compass's main class: the structures that its server syncs to the client.
package com.chaosthedude.explorerscompass;

import com.google.common.collect.ListMultimap;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class ExplorersCompass {
    public static List<ResourceLocation> allowedStructureKeys;
    // Structure id to the ids of the dimensions it generates in
    public static ListMultimap<ResourceLocation, ResourceLocation> dimensionKeysForAllowedStructureKeys;
}
