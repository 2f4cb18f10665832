// Stand-in for a Bukkit server (not the real server): it loads the plug-in named by plugin.yml on
// the class path, runs its tasks on a main thread at 20 ticks a second, and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: "login <name> [uuid]", "as <name> <command...>", "permission <name> <node>",
 * "stop", and any other line is a command typed at the console.
 */
public class Server {

    /** The console, or a player when it has a UUID; what it is sent is kept and printed. */
    public class Sender implements CommandSender {

        private final String name;
        private final boolean op;
        final Set<String> permissions = new HashSet<>();
        private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public void sendMessage(String message) {
            String line = ChatColor.stripColor(message);
            messages.add(line);
            print(this instanceof Player ? "[" + name + "] " + line : line);
        }

        @Override
        public void sendMessage(String[] messages) {
            for (String message : messages) {
                sendMessage(message);
            }
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public boolean hasPermission(String node) {
            return op || permissions.contains(node);
        }

        @Override
        public String getName() {
            return name;
        }

        public List<String> getMessages() {
            return messages;
        }
    }

    public class OnlinePlayer extends Sender implements Player {

        private final UUID uuid;

        OnlinePlayer(String name, UUID uuid) {
            // Players here are never op, unlike on a Bukkit server, where a player on the operator
            // list is.
            super(name, false);
            this.uuid = uuid;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }
    }

    private final File folder;
    private final boolean onlineMode;
    private final ScheduledThreadPoolExecutor mainThread = new ScheduledThreadPoolExecutor(1);
    private final ExecutorService asyncThreads = Executors.newCachedThreadPool();
    private final AtomicInteger asyncTasks = new AtomicInteger();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final Sender console = new Sender("CONSOLE", true);
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private JavaPlugin plugin;

    /** Reads server.properties in the folder as a server does; online-mode defaults to true. */
    public Server(File folder) throws IOException {
        this.folder = folder;
        Properties properties = new Properties();
        File file = new File(folder, "server.properties");
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
        onlineMode = Boolean.parseBoolean(properties.getProperty("online-mode", "true"));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.run(line);
        }
        server.stop();
        System.exit(0);
    }

    public void start() {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        for (Object command : declared.keySet()) {
            commands.put(String.valueOf(command).toLowerCase(), new PluginCommand());
        }
        Bukkit.setServer(this);
        print("Starting " + name + " " + description.get("version") + " in " + folder.getAbsolutePath() + ", online mode " + onlineMode);
        onMainThread(() -> {
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(this, name, new File(folder, "plugins/" + name));
            plugin.onEnable();
            return null;
        });
    }

    /** Runs one console line on the main thread, as a server does. */
    public void run(String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        onMainThread(() -> {
            if (words[0].equals("login") && words.length > 1) {
                UUID uuid = words.length > 2 ? UUID.fromString(words[2])
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                OnlinePlayer player = new OnlinePlayer(words[1], uuid);
                players.put(words[1].toLowerCase(), player);
                print(words[1] + " [" + uuid + "] logged in");
                pluginManager.callEvent(new PlayerLoginEvent(player));
            } else if ((words[0].equals("as") || words[0].equals("permission")) && words.length > 2) {
                OnlinePlayer player = players.get(words[1].toLowerCase());
                if (player == null) {
                    print(words[1] + " is not logged in");
                } else if (words[0].equals("as")) {
                    dispatch(player, Arrays.copyOfRange(words, 2, words.length));
                } else {
                    player.permissions.add(words[2]);
                }
            } else if (!words[0].isEmpty()) {
                dispatch(console, words);
            }
            return null;
        });
    }

    private void dispatch(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            print("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0].toLowerCase(), Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void stop() throws InterruptedException {
        onMainThread(() -> {
            plugin.onDisable();
            return null;
        });
        mainThread.shutdownNow();
        asyncThreads.shutdown();
        asyncThreads.awaitTermination(10, TimeUnit.SECONDS);
        print("Server stopped");
    }

    private void onMainThread(Callable<Object> task) {
        try {
            mainThread.submit(task).get();
        } catch (ExecutionException | InterruptedException e) {
            print("[SEVERE] " + (e.getCause() != null ? e.getCause() : e));
            e.printStackTrace();
        }
    }

    /** Schedules a task in ticks: on the main thread, or at once on a thread of its own. */
    public void schedule(Runnable task, long delay, long period, boolean async) {
        Runnable logged = () -> {
            try {
                task.run();
            } catch (Throwable t) {
                print("[WARNING] A task threw " + t);
                t.printStackTrace();
            }
        };
        if (async) {
            asyncTasks.incrementAndGet();
            // An async task here runs once, straight away, ignoring delay and period. Bukkit's
            // scheduler instead waits the delay for an asynchronous task and repeats a timer task
            // every period.
            asyncThreads.execute(() -> {
                logged.run();
                asyncTasks.decrementAndGet();
            });
        } else if (period > 0) {
            mainThread.scheduleAtFixedRate(logged, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        } else {
            mainThread.schedule(logged, delay * 50, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits until no task runs or is due within two ticks, for at most 30 seconds. */
    public void waitIdle() throws InterruptedException {
        for (int quiet = 0, checks = 0; quiet < 3 && checks < 600; checks++) {
            Thread.sleep(50);
            boolean busy = asyncTasks.get() > 0 || mainThread.getActiveCount() > 0
                    || mainThread.getQueue().stream().anyMatch(t -> ((Delayed) t).getDelay(TimeUnit.MILLISECONDS) < 100);
            quiet = busy ? 0 : quiet + 1;
        }
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** A copy of every line printed so far. */
    public List<String> getOutput() {
        return new ArrayList<>(output);
    }

    public Sender getConsole() {
        return console;
    }

    public Sender getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public boolean getOnlineMode() {
        return onlineMode;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
