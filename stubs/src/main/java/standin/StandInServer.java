// Stand-in Bukkit server, no Minecraft: plugins, players, console.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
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
    public final List<String> log = new Vector<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final List<JavaPlugin> plugins = new ArrayList<>();
    private final boolean folia;
    private final Path opsFile;
    private final Set<String> ops = new HashSet<>();
    private final Map<UUID, StandInPlayer> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { print(message); }
        public String getName() { return "CONSOLE"; }
        public boolean isOp() { return true; }
    };

    public StandInServer(File root, boolean folia) throws Exception {
        this.folia = folia;
        Bukkit.server = this;
        LogManager.getLogManager().reset();
        Logger.getLogger("").addHandler(new StreamHandler() {
            public void publish(LogRecord r) { print(r.getLevel() + ": " + r.getMessage() + " " + Objects.toString(r.getThrown(), "")); }
        });
        opsFile = root.toPath().resolve("ops.txt");
        if (Files.exists(opsFile)) ops.addAll(Files.readAllLines(opsFile));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (var url : Collections.list(loader.getResources("plugin.yml"))) {
            Map<String, Map<String, Map<String, Object>>> yml;
            try (InputStream in = url.openStream()) { yml = new Yaml().load(in); }
            String name = "" + yml.get("name"), main = "" + yml.get("main");
            JavaPlugin plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
            plugin.init(new PluginDescriptionFile(name, "" + yml.get("version"), main), new File(root, "plugins/" + name));
            yml.getOrDefault("commands", Map.of()).forEach((command, entry) -> {
                PluginCommand pluginCommand = new PluginCommand(command, plugin);
                commands.put(command.toLowerCase(), pluginCommand);
                for (Object alias : (List<?>) entry.getOrDefault("aliases", List.of())) commands.put(("" + alias).toLowerCase(), pluginCommand);
            });
            plugins.add(plugin);
        }
        for (JavaPlugin plugin : plugins) plugin.setEnabled(true);
    }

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
        for (JavaPlugin plugin : server.plugins) plugin.setEnabled(false);
        System.exit(0);
    }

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

    public void join(String name) throws Exception {
        StandInPlayer player = player(name);
        // Handlers run in reflection order and ignore their priority, where Bukkit calls LOWEST
        // before NORMAL.
        for (Listener listener : listeners) for (var method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) method.invoke(listener, new PlayerJoinEvent(player, null));
        player.playedBefore = true;
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = getOfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        player.name = name;
        return player;
    }

    public void runTasks() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); }

    public void print(String line) {
        System.out.println(line);
        log.add(line);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        print("[command] " + sender.getName() + " op=" + sender.isOp() + ": " + line);
        // An unknown command is only printed and returns true. CraftBukkit tells the sender it is
        // unknown and returns false.
        return true;
    }

    public String getName() { return folia ? "Folia" : "StandIn"; }
    /**
     * Every player ever looked up counts as online, unlike Bukkit.
     */
    public Collection<StandInPlayer> getOnlinePlayers() { return players.values(); }
    public PluginManager getPluginManager() { return this; }
    public StandInPlayer getOfflinePlayer(UUID id) { return players.computeIfAbsent(id, StandInPlayer::new); }
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
    /**
     * Only disables, while Bukkit also unregisters the plugin's listeners and cancels its tasks.
     */
    public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }
    /**
     * Tasks wait in the queue until runTasks, and no task object is returned. Bukkit runs them on
     * the next tick and returns the task.
     */
    public BukkitTask runTask(Plugin plugin, Runnable task) { tasks.add(task); return null; }
    public void execute(Plugin plugin, Runnable task) { tasks.add(task); }

    public class StandInPlayer implements Player {
        private final UUID id;
        private String name;
        private boolean playedBefore;
        public final Map<String, Boolean> permissions = new HashMap<>();

        StandInPlayer(UUID id) { this.id = id; }

        public String getName() { return name; }
        public UUID getUniqueId() { return id; }
        public boolean hasPlayedBefore() { return playedBefore; }
        public boolean isOp() { return ops.contains("" + id); }
        // Nodes not set for the player are granted, as pjc.enable's default is.
        public boolean hasPermission(String node) { return permissions.getOrDefault(node, true); }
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
