// Stand-in for the Minecraft server: loads one plug-in's jar and plays players' actions from typed lines.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    private static final String USAGE = "usage: join NAME [op] | perm NAME NODE | hold NAME MATERIAL | NAME /COMMAND ARGS..."
            + " | console /COMMAND ARGS... | sign NAME X Y Z L1|L2|L3|L4 | click NAME X Y Z | break NAME X Y Z | stop";

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, ConsolePlayer> players = new HashMap<>();
    private final Map<String, Sign> signs = new HashMap<>();
    private final JavaPlugin plugin;

    /** Loads the plug-in from its jar (or classes folder) in a class loader of its own and enables it; folder is the server's folder. */
    public Console(File jar, File folder) throws Exception {
        Bukkit.setServer(pluginManager, folder);
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()) {
            // The plug-in's own classes and files come from its jar first, so each load gets fresh static fields.
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }

            @Override
            public URL getResource(String name) {
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        };
        String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args[0]), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                console.run(line);
            }
        }
        console.stop();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Plays one console line. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[1].startsWith("/")) {
                CommandSender sender = words[0].equals("console") ? new Sender("console", true) : player(words[0]);
                String label = words[1].substring(1);
                // A label that plugin.yml does not declare gives null here, so this call throws
                // and the line ends in the usage text, where a real server would tell the sender
                // that the command is unknown.
                plugin.getCommand(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
                return;
            }
            ConsolePlayer player = words[0].equals("join") ? new ConsolePlayer(words[1], words.length > 2 && words[2].equals("op")) : player(words[1]);
            switch (words[0]) {
                case "join" -> {
                    players.put(player.getName(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "perm" -> player.permissions.add(words[2]);
                case "hold" -> player.held = Material.valueOf(words[2].toUpperCase());
                case "sign" -> {
                    String[] lines = Arrays.copyOf((line.trim().split("\\s+", 6)[5] + "|||").split("\\|", -1), 4);
                    SignChangeEvent event = new SignChangeEvent(block(words), player, lines);
                    pluginManager.callEvent(event);
                    if (!event.isCancelled()) {
                        signs.put(position(words), index -> event.getLines()[index]);
                    }
                }
                case "click" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words)));
                case "break" -> {
                    BlockBreakEvent event = new BlockBreakEvent(block(words), player);
                    pluginManager.callEvent(event);
                    if (!event.isCancelled()) {
                        signs.remove(position(words));
                    }
                }
                default -> System.out.println(USAGE);
            }
        } catch (RuntimeException e) {
            System.out.println(USAGE);
        }
    }

    private ConsolePlayer player(String name) {
        return Objects.requireNonNull(players.get(name));
    }

    private static String position(String[] words) {
        return Integer.parseInt(words[2]) + " " + Integer.parseInt(words[3]) + " " + Integer.parseInt(words[4]);
    }

    /** The block at X Y Z: a sign where one stands, else a block without text. */
    private Block block(String[] words) {
        String position = position(words);
        return () -> signs.containsKey(position) ? signs.get(position) : new BlockState() { };
    }

    private static class Sender implements CommandSender {

        private final String name;
        private final boolean op;
        final Set<String> permissions = new HashSet<>();

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + ChatColor.stripColor(message));
        }

        /** An operator, and the console, have every permission. */
        @Override
        public boolean hasPermission(String node) {
            // Here an operator, or the console, holds every node, even one whose plugin.yml
            // default is false; on a real Bukkit server an operator gets only the nodes whose
            // default is op or true, unless they are granted.
            return op || permissions.contains(node);
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private static class ConsolePlayer extends Sender implements Player {

        Material held = Material.AIR;

        ConsolePlayer(String name, boolean op) {
            super(name, op);
        }

        @Override
        public PlayerInventory getInventory() {
            return () -> new ItemStack(held);
        }
    }
}
