/*
 * Handles the plugin command: a single reload argument lets an OP reload the shared config, and
 * any other input shows the usage line.
 */
package pers.tany.playerjoincommand.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import pers.tany.playerjoincommand.Lang;
import pers.tany.playerjoincommand.Main;
import pers.tany.yukinoaapi.interfacepart.configuration.IConfig;

public class Commands implements CommandExecutor {
    //指令
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length==1) {
            if(args[0].equalsIgnoreCase("reload")) {
                if(sender.isOp()) {
                    // Replacing Main.config takes effect on the next join and on Lang's next
                    // lookup, since both read the field each time.
                    Main.config = IConfig.loadConfig(Main.plugin, "", "config");
                    sender.sendMessage(Lang.t("§a重载成功", "§aConfiguration reloaded."));
                }else{
                    sender.sendMessage(Lang.t("§c你没有权限使用此指令", "§cYou do not have permission to use this command."));
                }
                return true;
            }
        }
        sender.sendMessage(Lang.t("§a/pjc reload 重载配置文件", "§a/pjc reload - Reload the configuration file"));
        // Returning true in every branch stops Bukkit from printing the command's own usage text.
        return true;
    }
}
