// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();
    Logger getLogger();
    PluginDescriptionFile getDescription();
    boolean isEnabled();
    InputStream getResource(String filename);
}
