// Bukkit API stand-in.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) { this.owner = owner; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // A disabled owner gives false, where Bukkit throws. Bukkit also checks permission and
        // sends a usage message.
        return owner.isEnabled() && executor.onCommand(sender, this, commandLabel, args);
    }
}
