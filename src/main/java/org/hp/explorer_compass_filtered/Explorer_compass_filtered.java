/*
 * Registers the mod's entry class under the explorer_compass_filtered id; its constructor does
 * nothing.
 */
package org.hp.explorer_compass_filtered;

import net.minecraftforge.fml.common.Mod;

@Mod(Explorer_compass_filtered.MODID)
public class Explorer_compass_filtered {
	public static final String MODID = "explorer_compass_filtered";

	public Explorer_compass_filtered() {
	}
}
