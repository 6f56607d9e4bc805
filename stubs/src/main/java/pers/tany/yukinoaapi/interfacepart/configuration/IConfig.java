// YukiNoaAPI stand-in, from this plugin's calls.
package pers.tany.yukinoaapi.interfacepart.configuration;

import java.io.*;
import java.nio.file.*;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class IConfig {
    public static void createResource(Plugin plugin, String path, String name, boolean replace) {
        File file = new File(plugin.getDataFolder(), path + name);
        if (file.exists() && !replace) return;
        file.getParentFile().mkdirs();
        try (InputStream in = plugin.getResource(path + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            plugin.getLogger().warning("" + e);
        }
    }

    public static YamlConfiguration loadConfig(Plugin plugin, String path, String name) {
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), path + "/" + name + ".yml"));
    }
}
