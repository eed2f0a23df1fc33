// Stand-in for Minecraft's I18n: translations from the en_us.json of each loaded mod.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    /**
     * Reads only en_us.json from the class path, where Minecraft takes the selected language from
     * the loaded resource packs.
     */
    public static void load(String modId) throws IOException {
        try (InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                Map<?, ?> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
                entries.forEach((key, value) -> TRANSLATIONS.put((String) key, (String) value));
            }
        }
    }

    public static String m_118938_(String key, Object... args) {
        return String.format(TRANSLATIONS.getOrDefault(key, key), args);
    }
}
