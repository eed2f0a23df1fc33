// Stand-in for Forge's ModContainer: a loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo modInfo;

    ModContainer(String displayName) {
        this.modInfo = () -> displayName;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
