// Bukkit API stand-in.
package org.bukkit;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import standin.StandInServer;

public final class Bukkit {
    public static StandInServer server;

    public static Server getServer() { return server; }
    public static String getName() { return server.getName(); }
    /**
     * Fixed here, where Bukkit reports the running server's version.
     */
    public static String getVersion() { return "stand-in"; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    /**
     * Always false here, unlike Bukkit's configured setting.
     */
    public static boolean getOnlineMode() { return false; }
    public static PluginManager getPluginManager() { return server; }
    public static BukkitScheduler getScheduler() { return server; }
    public static GlobalRegionScheduler getGlobalRegionScheduler() { return server; }
    public static ConsoleCommandSender getConsoleSender() { return server.console; }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
    public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
}
