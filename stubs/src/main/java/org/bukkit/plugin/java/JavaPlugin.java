// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private boolean enabled;

    public void init(PluginDescriptionFile description, File dataFolder) { this.description = description; this.dataFolder = dataFolder; }

    public void onEnable() {}
    public void onDisable() {}

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    public boolean isEnabled() { return enabled; }
    public Server getServer() { return Bukkit.getServer(); }
    public File getDataFolder() { return dataFolder; }
    public PluginDescriptionFile getDescription() { return description; }
    /**
     * A plain named logger; Bukkit's plugin logger prefixes records with the plugin name.
     */
    public Logger getLogger() { return Logger.getLogger(description.getName()); }
    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }
}
