// Each job of the plugin, run through the stand-in server that loads it from plugin.yml.
package pers.tany.playerjoincommand;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.URLClassLoader;
import java.nio.file.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import standin.StandInServer.StandInPlayer;

class JobsTest {
    static final String CONFIG = "Op: false\nFirstPlayerJoinCommand: ['say first [player]']\nPlayerJoinCommand: ['say again [player]']\n"
            + "FirstBackStageCommand: ['give [player] diamond']\nBackStageCommand: ['give [player] apple']\n";
    @TempDir Path root;
    StandInServer server;

    static { System.setProperty("bstats.relocatecheck", "false"); }

    StandInServer start(String config, boolean folia) throws Exception {
        Path data = Files.createDirectories(root.resolve("plugins/PlayerJoinCommand"));
        if (config != null) Files.writeString(data.resolve("config.yml"), config);
        return server = new StandInServer(root.toFile(), folia);
    }

    boolean logged(String text) { return server.log.stream().anyMatch(line -> line.contains(text)); }

    Path ledger() { return root.resolve("plugins/PlayerJoinCommand/temp-op.yml"); }

    @Test
    void enableCreatesConfigAndRegisters() throws Exception {
        start(null, false).console("pjc");
        assertTrue(Files.readString(root.resolve("plugins/PlayerJoinCommand/config.yml")).contains("FirstPlayerJoinCommand"));
        assertTrue(logged("[PlayerJoinCommand]§a插件已启用"));
        assertTrue(logged("§a/pjc reload 重载配置文件"));
    }

    @Test
    void missingSchedulerDisablesPlugin() throws Exception {
        Files.createDirectories(root.resolve("plugins/PlayerJoinCommand"));
        Files.writeString(ledger(), "players: [x]\n");
        ClassLoader parent = getClass().getClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new java.net.URL[] {parent.getResource("")}, parent) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.endsWith("IScheduler")) throw new ClassNotFoundException(name);
                return name.startsWith("pers.tany.playerjoincommand") ? findClass(name) : super.loadClass(name, resolve);
            }
        });
        try {
            start(CONFIG, false).console("pjc reload");
        } finally {
            Thread.currentThread().setContextClassLoader(parent);
        }
        server.join("Alice");
        assertTrue(logged("SEVERE: 需要 YukiNoaAPI 3.6.0 或更高版本，插件已停用。"));
        assertTrue(logged("插件已卸载"));
        assertFalse(logged("重载成功") || logged("say"));
        assertTrue(Files.exists(ledger()));
    }

    @Test
    void joinRunsFirstThenLaterCommands() throws Exception {
        start(CONFIG, false).console("perm Bob pjc.enable false");
        server.join("Alice");
        server.join("Alice");
        server.join("Bob");
        server.join("Al@ce");
        server.join("Al ice");
        assertEquals(server.log.subList(3, 9), java.util.List.of("Alice joined the game", "[command] Alice op=false: say first Alice",
                "[command] CONSOLE op=true: give Alice diamond", "Alice joined the game", "[command] Alice op=false: say again Alice",
                "[command] CONSOLE op=true: give Alice apple"));
        assertFalse(logged("Bob:") || logged("Al@ce:") || logged("Al ice:"));
        assertTrue(logged("WARNING: 玩家名含空格或 @，已跳过该玩家的进服命令：Al@ce"));
        assertTrue(logged("已跳过该玩家的进服命令：Al ice"));
    }
}
