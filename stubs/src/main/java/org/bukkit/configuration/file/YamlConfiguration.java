// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    // A missing or unreadable file gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Map<String, Object> map = new Yaml().load(Files.readString(file.toPath()));
            if (map != null) config.values.putAll(map);
        } catch (Exception ignored) {
        }
        return config;
    }

    public boolean isSet(String path) { return values.containsKey(path); }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { return values.get(path) != null ? values.get(path).toString() : def; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List<?> items) for (Object item : items) if (item != null) list.add(item.toString());
        return list;
    }

    public void set(String path, Object value) { values.put(path, value); }
    public void addDefault(String path, Object value) { defaults.put(path, value); }
    public YamlConfigurationOptions options() { return options; }

    public void save(File file) throws IOException {
        if (options.copyDefaults) defaults.forEach(values::putIfAbsent);
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dump).dump(values));
    }
}
