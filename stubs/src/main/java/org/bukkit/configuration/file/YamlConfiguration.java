// Bukkit API stand-in; SnakeYAML reads and writes top-level keys.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Read or parse failures leave the config empty and unlogged, where Bukkit logs them.
            config.values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
        } catch (Exception e) {
        }
        return config;
    }

    public boolean isSet(String path) { return values.containsKey(path); }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { return values.get(path) != null ? "" + values.get(path) : def; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }
    public List<String> getStringList(String path) { return values.get(path) instanceof List<?> list ? list.stream().filter(Objects::nonNull).map(String::valueOf).toList() : List.of(); }
    public void set(String path, Object value) { values.put(path, value); }
    /**
     * Defaults go straight into the saved values, unlike Bukkit's separate defaults.
     */
    public void addDefault(String path, Object value) { values.putIfAbsent(path, value); }
    public YamlConfigurationOptions options() { return options; }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
