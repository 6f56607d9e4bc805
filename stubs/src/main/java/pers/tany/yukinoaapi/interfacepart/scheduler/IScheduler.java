// YukiNoaAPI stand-in, from this plugin's calls.
package pers.tany.yukinoaapi.interfacepart.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class IScheduler {
    public static boolean isFolia() { return "Folia".equals(Bukkit.getName()); }
    public static void runGlobal(Plugin plugin, Runnable task) { Bukkit.getGlobalRegionScheduler().execute(plugin, task); }
}
