// Bukkit API stand-in.
package org.bukkit.plugin;

public final class PluginDescriptionFile {
    private final String name, version;

    /**
     * The main class is dropped, unlike Bukkit.
     */
    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) { name = pluginName; version = pluginVersion; }

    public String getName() { return name; }
    public String getVersion() { return version; }
}
