// Stand-in for a Bukkit server, no Minecraft: loads the plugin of plugin.yml, lets players join, reads console lines.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler, GlobalRegionScheduler {
    // What the console showed: messages, plugin logs and the game commands dispatched.
    public final List<String> log = new Vector<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    private final boolean folia;
    private final Path opsFile;
    private final Set<String> ops = new HashSet<>(), defaultPermissions = new HashSet<>();
    private final Map<UUID, StandInPlayer> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    public final JavaPlugin plugin;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { print(message); }
        public String getName() { return "CONSOLE"; }
        public boolean isOp() { return true; }
    };

    @SuppressWarnings("unchecked")
    public StandInServer(File root, boolean folia) throws Exception {
        this.folia = folia;
        Bukkit.setServer(this);
        Logger logger = Logger.getLogger("");
        for (Handler handler : logger.getHandlers()) logger.removeHandler(handler);
        logger.addHandler(new StreamHandler() {
            public void publish(LogRecord r) { print("[" + r.getLoggerName() + "] " + r.getLevel() + ": " + r.getMessage() + " " + Objects.toString(r.getThrown(), "")); }
        });
        // Operators are kept one UUID a line, as a real server keeps them across runs.
        opsFile = root.toPath().resolve("ops.txt");
        if (Files.exists(opsFile)) ops.addAll(Files.readAllLines(opsFile));
        // The context class loader finds the plugins, so a test can hide classes from them.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Map<String, Map<String, Object>>> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = "" + yml.get("name"), main = "" + yml.get("main");
        plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(name, "" + yml.get("version"), main), new File(root, "plugins/" + name));
        yml.get("commands").forEach((command, entry) -> {
            PluginCommand pluginCommand = new PluginCommand(command, plugin);
            commands.put(command.toLowerCase(), pluginCommand);
            for (String alias : (List<String>) entry.get("aliases")) commands.put(alias.toLowerCase(), pluginCommand);
        });
        yml.get("permissions").forEach((node, entry) -> { if (entry.get("default") == Boolean.TRUE) defaultPermissions.add(node); });
        plugin.setEnabled(true);
    }

    // The root folder is the working directory; the argument folia makes it a Folia server.
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), List.of(args).contains("folia"));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            try {
                if (!line.isEmpty()) server.console(line);
            } catch (Exception e) {
                server.print("Error: " + e);
            }
        }
        server.plugin.setEnabled(false);
        System.exit(0);
    }

    // join <name> | op <name> | perm <name> <node> true|false | as <name> <command> | any console command
    public void console(String line) throws Exception {
        String[] words = line.split(" ", 4);
        switch (words[0]) {
            case "join" -> join(line.substring(5));
            case "op" -> player(words[1]).setOp(true);
            case "perm" -> player(words[1]).permissions.put(words[2], Boolean.parseBoolean(words[3]));
            case "as" -> dispatchCommand(player(words[1]), line.substring(words[1].length() + 4));
            default -> dispatchCommand(console, line);
        }
        runTasks();
    }

    public StandInPlayer join(String name) throws Exception {
        StandInPlayer player = player(name);
        print(name + " joined the game");
        for (Listener listener : listeners) for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) method.invoke(listener, new PlayerJoinEvent(player, null));
        }
        player.playedBefore = true;
        return player;
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = getOfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        player.name = name;
        return player;
    }

    public void runTasks() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); }

    public synchronized void print(String line) {
        System.out.println(line);
        log.add(line);
    }

    // A plugin command goes to its executor; any other line is the game's own, only logged with its sender and OP.
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        print("[command] " + sender.getName() + " op=" + sender.isOp() + ": " + line);
        return true;
    }

    public String getName() { return folia ? "Folia" : "StandIn"; }
    public List<StandInPlayer> getOnlinePlayers() { return players.values().stream().filter(p -> p.playedBefore).toList(); }
    public PluginManager getPluginManager() { return this; }
    public StandInPlayer getOfflinePlayer(UUID id) { return players.computeIfAbsent(id, StandInPlayer::new); }
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
    public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }
    public BukkitTask runTask(Plugin plugin, Runnable task) { tasks.add(task); return null; }
    public void execute(Plugin plugin, Runnable task) { tasks.add(task); }

    public class StandInPlayer implements Player {
        private final UUID id;
        private String name;
        private boolean playedBefore;
        // Nodes set for this player; any other follows its plugin.yml default, or else OP.
        public final Map<String, Boolean> permissions = new HashMap<>();

        StandInPlayer(UUID id) { this.id = id; }

        public String getName() { return name; }
        public UUID getUniqueId() { return id; }
        public boolean hasPlayedBefore() { return playedBefore; }
        public boolean isOp() { return ops.contains("" + id); }
        public boolean hasPermission(String node) { return permissions.getOrDefault(node, isOp() || defaultPermissions.contains(node)); }
        public void sendMessage(String message) { print("[to " + name + "] " + message); }

        public void setOp(boolean value) {
            if (value) ops.add("" + id); else ops.remove("" + id);
            try {
                Files.write(opsFile, ops);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
