// Stand-in for Explorer's Compass's TransparentButton: a Button drawn without a background.
package com.chaosthedude.explorerscompass.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TransparentButton extends Button {
    public TransparentButton(int x, int y, int width, int height, Component label, OnPress onPress) {
        super(x, y, width, height, label, onPress);
    }
}
