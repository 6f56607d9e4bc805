/*
 * Drives the PlayerJoinCommand plugin end to end through StandInServer. Each test writes files
 * under a JUnit temp folder and starts a server that loads and enables every plugin.yml found by
 * the context class loader. It then feeds the server joins and console lines and searches the
 * collected log. Construction stores the server in the static Bukkit.server, so each start
 * replaces the one before. Commands that no plugin owns reach the server's fallback printer as
 * "[command] sender op=flag: line", which shows what ran and who sent it.
 */
package pers.tany.playerjoincommand;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class JobsTest {
    @TempDir Path root;
    StandInServer server;

    /**
     * Must match the data folder StandInServer gives the plugin: plugins/ plus the name from
     * plugin.yml.
     */
    Path data(String file) { return root.resolve("plugins/PlayerJoinCommand/" + file); }

    void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /**
     * A null config writes no config.yml, so the plugin starts from what it creates itself. The
     * field is kept so logged can read this server's log.
     */
    StandInServer start(String config, boolean folia) throws Exception {
        if (config != null) write(data("config.yml"), config);
        return server = new StandInServer(root.toFile(), folia);
    }

    /**
     * True only when every text occurs in the log. Entries are joined with newlines, so one text
     * may span two entries.
     */
    boolean logged(String... texts) { return Arrays.stream(texts).allMatch(text -> String.join("\n", server.log).contains(text)); }

    @Test
    void missingSchedulerDisablesPlugin() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        // This throwaway loader refuses any class whose name ends in IScheduler. It defines the
        // plugin's own classes afresh from the parent's bytes, so they link against that refusal
        // instead of the copies already loaded. Everything else is delegated.
        Thread.currentThread().setContextClassLoader(new ClassLoader(parent) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.endsWith("IScheduler")) throw new ClassNotFoundException();
                // super.loadClass returns classes this loader has already defined. Defining one
                // twice would throw LinkageError.
                if (!name.startsWith("pers.tany.playerjoincommand.") || findLoadedClass(name) != null) return super.loadClass(name, resolve);
                try {
                    byte[] bytes = parent.getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException e) { throw new ClassNotFoundException(); }
            }
        });
        start("FirstPlayerJoinCommand: [say]", false);
        // Restored once construction is over, since the loader only matters while plugins load.
        Thread.currentThread().setContextClassLoader(parent);
        server.join("Alice");
        assertTrue(logged("SEVERE: 需要 YukiNoaAPI", "已卸载") && !logged("say"));
    }

    @Test
    void joinRunsFirstThenLaterCommandsUntilOpReloads() throws Exception {
        start("FirstPlayerJoinCommand: ['say hi [player]']\nPlayerJoinCommand: [say back]\nFirstBackStageCommand: ['give [player] 1']\nBackStageCommand: [give 2]", false).console("perm Bob pjc.enable false");
        server.join("Alice");
        // On Alice's first join, the first-join command runs as Alice with [player] filled in, and
        // the back-stage one runs as console. The later-join command has not run yet.
        assertTrue(logged("Alice op=false: say hi Alice", "CONSOLE op=true: give Alice 1") && !logged("back"));
        for (String name : List.of("Alice", "Bob", "Al@ce")) server.join(name);
        assertTrue(logged("Alice op=false: say back", "CONSOLE op=true: give 2"));
        // Neither Bob, who lacks pjc.enable, nor Al@ce may get the first-join command.
        assertFalse(logged("hi Bob") || logged("hi Al@"));
        write(data("config.yml"), "Language: en_us\nFirstPlayerJoinCommand: [say new]");
        for (String line : List.of("as Bob pjc reload", "join Carl", "PJC reload now", "pjc reload", "join Dave")) server.console(line);
        assertTrue(logged("[to Bob] §c你没有", "say hi Carl", "reload 重载", "Configuration reloaded", "Dave op=false: say new"));
    }

    @Test
    void tempOpIsRevokedEvenWhenTheCommandFailsAndFoliaQueuesConsoleCommands() throws Exception {
        // Carol is made a real op first. The first-join list starts with the plugin's own pjc
        // command.
        start("Op: true\nFirstPlayerJoinCommand: [pjc, say bye]\nFirstBackStageCommand: ['give [player]']", true).console("op Carol");
        // Swaps in an executor that throws, reporting whether the sender is op and whether
        // temp-op.yml exists at that moment.
        server.commands.get("pjc").setExecutor((sender, command, label, args) -> {
            throw new IllegalStateException(sender.isOp() + " " + Files.exists(data("temp-op.yml")));
        });
        server.join("Carol");
        server.join("Dave");
        // Carol, already op, shows "true false", so no temporary file was made for her. Dave shows
        // "true true", so he was opped and recorded while the command ran. The next command still
        // ran, and the queued back-stage command has not.
        assertTrue(logged("pjc java.lang.IllegalStateException: true false", "Exception: true true", "Dave op=true: say bye") && !logged("give"));
        assertTrue(server.player("Carol").isOp() && !server.player("Dave").isOp() && !Files.exists(data("temp-op.yml")));
        // join does not drain the task queue, so the queued console command runs only here.
        server.runTasks();
        assertTrue(logged("CONSOLE op=true: give Dave"));
    }

    @Test
    void startRevokesLeftOverTempOpAndStops() throws Exception {
        // Same id StandInServer.player derives for Erin; ops.txt makes Erin start as op.
        String id = "" + UUID.nameUUIDFromBytes("OfflinePlayer:Erin".getBytes());
        write(root.resolve("ops.txt"), id);
        // The leftover list holds one real id and one entry that is not a UUID.
        write(data("temp-op.yml"), "players: [" + id + ", bad]");
        start(null, false).plugins.get(0).setEnabled(false);
        assertFalse(server.player("Erin").isOp() || Files.exists(data("temp-op.yml")));
        assertTrue(Files.exists(data("config.yml")) && Files.exists(root.resolve("plugins/bStats/config.yml")));
        // Includes a failure logged for the bad entry.
        assertTrue(logged("临时 OP：" + id, "Failed to revoke temporary OP: bad", "已启用", "已卸载"));
    }
}
