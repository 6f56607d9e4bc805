// YukiNoaAPI stand-in, from this plugin's calls.
package pers.tany.yukinoaapi.interfacepart.register;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class IRegister {
    public static void registerEvents(Plugin plugin, Listener listener) { Bukkit.getPluginManager().registerEvents(listener, plugin); }
    public static void registerCommands(Plugin plugin, String command, CommandExecutor executor) { Bukkit.server.commands.get(command.toLowerCase()).setExecutor(executor); }
}
