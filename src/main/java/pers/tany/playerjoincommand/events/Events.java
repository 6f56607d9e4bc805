/*
 * Runs configured commands when a player with pjc.enable joins, using the first-join lists if the
 * player has never played before and substituting the name for [player]. Player-list commands go
 * through runAsPlayer, which can grant temporary OP tracked by TempOpLedger. Console-list commands
 * are dispatched directly, or through the global scheduler on Folia. Every dispatch goes through
 * run, which logs failures.
 */
package pers.tany.playerjoincommand.events;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import pers.tany.playerjoincommand.Lang;
import pers.tany.playerjoincommand.Main;
import pers.tany.playerjoincommand.TempOpLedger;
import pers.tany.yukinoaapi.interfacepart.scheduler.IScheduler;

public class Events implements Listener {
    //玩家进服
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent evt) {
        Player player = evt.getPlayer();
        if (!player.hasPermission("pjc.enable")) return;
        // 玩家名会被直接拼接进命令, 名字含空格 / @ 的玩家跳过进服命令
        if (!player.getName().matches("[^\\s@]+")) {
            Main.plugin.getLogger().warning(Lang.t(
                    "玩家名含空格或 @，已跳过该玩家的进服命令：", "Player name contains whitespace or @, skipped join commands for: ") + player.getName());
            return;
        }

        boolean first = !player.hasPlayedBefore();
        List<String> asPlayer = Main.config.getStringList(first ? "FirstPlayerJoinCommand" : "PlayerJoinCommand");
        List<String> asConsole = Main.config.getStringList(first ? "FirstBackStageCommand" : "BackStageCommand");
        // Op reads as false when the key is missing, so the commands then run with the player's
        // own permissions.
        boolean op = Main.config.getBoolean("Op");

        for (String command : asPlayer) {
            runAsPlayer(player, command.replace("[player]", player.getName()), op);
        }

        for (String command : asConsole) {
            // line is a fresh variable on each iteration, so each scheduled lambda captures its
            // own command.
            String line = command.replace("[player]", player.getName());
            // Folia 上控制台命令经全局调度器执行
            if (IScheduler.isFolia()) {
                IScheduler.runGlobal(Main.plugin, () -> run(Bukkit.getConsoleSender(), line));
            } else {
                run(Bukkit.getConsoleSender(), line);
            }
        }
    }

    /**
     * 以玩家身份执行命令. 临时 OP 用 finally 保证收回, 并在执行前记入崩溃恢复台账.
     */
    private static void runAsPlayer(Player player, String command, boolean op) {
        // A player who is already OP is neither recorded nor demoted afterwards.
        if (op && !player.isOp()) {
            // Recording before setOp means that if the server crashes right after the grant, the
            // UUID is still there for init to revoke.
            TempOpLedger.add(player.getUniqueId());
            player.setOp(true);
            try {
                run(player, command);
            } finally {
                // Because OP is revoked before the ledger entry is removed, a crash between the
                // two steps only leaves a redundant revoke for the next startup.
                player.setOp(false);
                TempOpLedger.remove(player.getUniqueId());
            }
        } else {
            run(player, command);
        }
    }

    /** 分发命令, 异常只记录日志而不向外抛出 */
    private static void run(CommandSender sender, String command) {
        try {
            Bukkit.dispatchCommand(sender, command);
        } catch (Throwable e) {
            Main.plugin.getLogger().log(Level.WARNING,
                    Lang.t("执行进服命令失败：", "Failed to run join command: ") + command, e);
        }
    }
}
