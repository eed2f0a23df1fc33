// Stand-in for Minecraft's chat Component: a literal text or a translation key.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

public final class Component {
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component m_237115_(String key) {
        return new Component(key, true);
    }

    public static Component m_237113_(String text) {
        return new Component(text, false);
    }

    public String getString() {
        return translatable ? I18n.m_118938_(text) : text;
    }
}
