/*
 * Plugin entry point that loads config.yml into the static config field read elsewhere and stops
 * itself if the scheduler class is absent. Otherwise it revokes leftover temporary OP, then
 * registers the join listener and the reload command. The static plugin and config fields are
 * shared with the other classes, so they are set before anything else.
 */
package pers.tany.playerjoincommand;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import org.bstats.bukkit.Metrics;
import pers.tany.playerjoincommand.command.Commands;
import pers.tany.playerjoincommand.events.Events;
import pers.tany.yukinoaapi.interfacepart.configuration.IConfig;
import pers.tany.yukinoaapi.interfacepart.register.IRegister;

public class Main extends JavaPlugin {
    public static Plugin plugin;
    public static YamlConfiguration config;

    @Override
    public void onEnable() {
        plugin = this;

        // 初始化配置
        IConfig.createResource(this, "", "config.yml", false);
        // The config is loaded before the dependency check so Lang can already pick the language
        // for that error message.
        config = IConfig.loadConfig(this, "", "config");

        // 依赖检测：YukiNoaAPI 中缺少 IScheduler 时停用插件
        try {
            Class.forName("pers.tany.yukinoaapi.interfacepart.scheduler.IScheduler");
        } catch (ClassNotFoundException e) {
            getLogger().severe(Lang.t("需要 YukiNoaAPI 3.6.0 或更高版本，插件已停用。",
                    "YukiNoaAPI 3.6.0 or later is required. The plugin has been disabled."));
            getServer().getPluginManager().disablePlugin(this);
            // Returning here leaves the listener and the command unregistered.
            return;
        }

        // 收回上次未正常收回的临时 OP (见 TempOpLedger)
        TempOpLedger.init(this);

        // 欢迎语
        Bukkit.getConsoleSender().sendMessage("§d[§3PlayerJoinCommand§d]" + Lang.t("§a插件已启用", "§aPlugin enabled"));
        // Ledger recovery has already run by this point, so no new temporary OP can be recorded
        // while old ones are being revoked.
        IRegister.registerEvents(this, new Events());
        IRegister.registerCommands(this, "PlayerJoinCommand", new Commands());

        // 统计
        new Metrics(this, 35548);
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§d[§3PlayerJoinCommand§d]" + Lang.t("§c插件已卸载", "§cPlugin disabled"));
    }
}
