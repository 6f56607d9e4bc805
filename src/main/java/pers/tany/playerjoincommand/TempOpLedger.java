/*
 * Keeps a crash-recovery list of player UUID strings under the players key of temp-op.yml, so a
 * temporary OP interrupted mid-command can be revoked at the next startup. init must run first: it
 * sets the file and owner that read, write and logging depend on, and until then add and remove do
 * nothing. Each call rereads and rewrites the whole file, and synchronized serializes these
 * read-modify-write steps.
 */
package pers.tany.playerjoincommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * 临时 OP 的崩溃恢复台账.
 *
 * <p>给予玩家 OP → 执行命令 → 收回 OP 期间若发生 崩溃 / 停服 / 强杀,
 * OP 位就会残留在数据中.
 * 每次授予前将对象记入台账, 下次开服启动时先撤销上次残留的临时 OP.
 */
public final class TempOpLedger {

    private static File file;
    private static Plugin owner;

    private TempOpLedger() {}

    /** 初始化台账并撤销上次未正常收回的临时 OP */
    public static synchronized void init(Plugin plugin) {
        owner = plugin;
        file = new File(plugin.getDataFolder(), "temp-op.yml");
        List<String> left = read();
        // An empty or absent ledger leaves the file untouched.
        if (left.isEmpty()) return;

        for (String id : left) {
            try {
                // A malformed UUID throws here and is logged, and its entry is dropped when the
                // ledger is cleared below.
                Bukkit.getOfflinePlayer(UUID.fromString(id)).setOp(false);
                plugin.getLogger().warning(Lang.t(
                        "已收回上次未正常收回的临时 OP：", "Revoked temporary OP left over from an interrupted command: ") + id);
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Failed to revoke temporary OP: " + id, e);
            }
        }
        // 统一收回后清空台账, 避免每次启动重复处理
        write(new ArrayList<>());
    }

    /** 记录一条临时 OP(在给予 OP 之前调用) */
    public static synchronized void add(UUID uuid) {
        List<String> ids = read();
        // Duplicates are skipped, so each UUID appears at most once.
        if (!ids.contains(uuid.toString())) {
            ids.add(uuid.toString());
            write(ids);
        }
    }

    /** 移除一条临时 OP(在正常收回 OP 之后调用) */
    public static synchronized void remove(UUID uuid) {
        List<String> ids = read();
        if (ids.remove(uuid.toString())) write(ids);
    }

    private static List<String> read() {
        // Before init, or when no file exists, the ledger reads as empty.
        if (file == null || !file.exists()) return new ArrayList<>();
        return new ArrayList<>(YamlConfiguration.loadConfiguration(file).getStringList("players"));
    }

    private static void write(List<String> ids) {
        if (file == null) return;
        try {
            if (ids.isEmpty()) {
                // 台账清空后直接删文件, 删除失败时改为写入空列表
                if (!file.exists() || file.delete()) return;
            }
            YamlConfiguration yml = new YamlConfiguration();
            yml.set("players", ids);
            file.getParentFile().mkdirs();
            yml.save(file);
        } catch (Exception e) {
            owner.getLogger().log(Level.WARNING, "Failed to save temp-op.yml", e);
        }
    }
}
