// Stand-in for YukiNoaAPI's config helper, written from this plugin's calls.
package pers.tany.yukinoaapi.interfacepart.configuration;

import java.io.File;
import java.io.InputStream;
import java.nio.file.*;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class IConfig {
    // Copies the jar's resource path + name into the data folder, keeping a file there unless replace.
    public static void createResource(Plugin plugin, String path, String name, boolean replace) {
        File file = new File(plugin.getDataFolder(), path + name);
        if (file.exists() && !replace) return;
        file.getParentFile().mkdirs();
        try (InputStream in = plugin.getResource(path + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            plugin.getLogger().warning("Could not save " + path + name + ": " + e);
        }
    }

    public static YamlConfiguration loadConfig(Plugin plugin, String path, String name) {
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), path + "/" + name + ".yml"));
    }
}
