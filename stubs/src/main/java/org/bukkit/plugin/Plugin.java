// Bukkit API stand-in.
package org.bukkit.plugin;

import java.io.*;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();
    Logger getLogger();
    PluginDescriptionFile getDescription();
    boolean isEnabled();
    InputStream getResource(String filename);
}
