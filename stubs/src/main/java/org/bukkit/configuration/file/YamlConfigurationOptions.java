// Bukkit API stand-in.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    /**
     * Arguments ignored, unlike Bukkit.
     */
    public YamlConfigurationOptions header(String value) { return this; }
    public YamlConfigurationOptions copyDefaults(boolean value) { return this; }
}
