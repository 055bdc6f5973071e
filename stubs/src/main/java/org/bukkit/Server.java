// Stand-in for a Minecraft server with Bukkit: loads plug-in jars, then runs console lines from standard input.
// A line is a console command; "@Steve /escape" is what player Steve types (he joins the first time he is named).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private final PluginManager pluginManager = new PluginManager();

    public Server(File folder) {
        this.folder = folder;
    }

    public static void main(String[] jars) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : jars) server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.console(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
        plugin.onEnable();
        return(plugin);
    }

    public void console(String line) throws Exception {
        if (!line.startsWith("@")) {
            dispatchCommand(console, line);
            return;
        }
        String[] typed = line.substring(1).split(" ", 2);
        // Unlike Bukkit, joining only adds the player to the map at 0 64 0 in the one world, and
        // no join event is fired.
        Player player = players.computeIfAbsent(typed[0], name -> new Player(name, new Location(world, 0, 64, 0)));
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, typed[1]);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) dispatchCommand(player, typed[1].substring(1));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Only the exact lower-cased label from plugin.yml matches; aliases are not registered as
        // they are in Bukkit.
        if (commands.containsKey(label)) return(commands.get(label).execute(sender, label, args));
        if (label.equals("say")) {
            System.out.println("[" + sender.getName() + "] " + String.join(" ", args));
        } else if (!label.equals("tp") && !label.equals("op")) {
            sender.sendMessage("Unknown command");
            return(false);
        } else if (args.length == 0 || getPlayer(args[0]) == null) {
            sender.sendMessage("No player was found");
            return(false);
        } else if (label.equals("op")) {
            getPlayer(args[0]).setOp(true);
        } else {
            getPlayer(args[0]).teleport(new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
        }
        return(true);
    }

    public Command getPluginCommand(String name) {
        return(commands.get(name));
    }

    public World getWorld(String name) {
        return(name.equals("world") ? world : null);
    }

    public Collection<Player> getOnlinePlayers() {
        return(players.values());
    }

    public Player getPlayer(String name) {
        if (players.containsKey(name)) return(players.get(name));
        for (Player player : players.values()) if (player.getName().toLowerCase().startsWith(name.toLowerCase())) return(player);
        return(null);
    }

    public CommandSender getConsoleSender() {
        return(console);
    }

    public PluginManager getPluginManager() {
        return(pluginManager);
    }
}
