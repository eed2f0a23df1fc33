// Stand-in for Forge's mod loader: reads each META-INF/mods.toml on the class path into ModList with its
// language file, and constructs the class annotated @Mod with that modId, found among that mod's own classes
// by reading them with ASM, so that no class (the mixin least of all) is loaded to look at it.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.resources.language.I18n;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class ModLoader {
    public static String load() throws Exception {
        StringBuilder log = new StringBuilder();
        ModList.get().mods.put("minecraft", new ModContainer("Minecraft"));
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Path root = root(url);
            for (Config mod : new TomlParser().parse(url).<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                String displayName = mod.get("displayName");
                ModList.get().mods.put(modId, new ModContainer(displayName));
                I18n.load(modId);
                log.append("Loaded mod ").append(modId).append(" (").append(displayName).append(")");
                String modClass = findModClass(root, modId);
                if (modClass != null) {
                    Class.forName(modClass).getConstructor().newInstance();
                    log.append(": constructed ").append(modClass);
                }
                log.append('\n');
            }
        }
        return log.toString();
    }

    // The folder or jar that holds META-INF/mods.toml
    private static Path root(URL toml) throws Exception {
        if (toml.getProtocol().equals("jar")) {
            URL jar = ((JarURLConnection) toml.openConnection()).getJarFileURL();
            return FileSystems.newFileSystem(Path.of(jar.toURI())).getPath("/");
        }
        return Path.of(toml.toURI()).getParent().getParent();
    }

    private static String findModClass(Path root, String modId) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;") && modId.equals(annotation.values.get(1))) {
                        return node.name.replace('/', '.');
                    }
                }
            }
        }
        return null;
    }
}
