/*
 * Jails an online player by parsing a duration, storing the expiry time and reason under the
 * player's banlist entry, saving the config and teleporting the player to a fixed jail location.
 * It then runs each command listed under commands.jail from the console, with the remaining time,
 * reason, player and moderator filled in. Escape and UnJail read the same entry later.
 */
package mc.iaiao;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

class Jail implements CommandExecutor {
    /**
     * Built once from the world and x, y, z config values when the executor is created, so later
     * edits to those values are not picked up until a new Jail is made.
     */
    private Location loc;
    private IaJail plugin;

    Jail(IaJail plugin) {
        this.plugin = plugin;
        loc=new Location(plugin.getServer().getWorld(plugin.getConfig().getString("world")), plugin.getConfig().getInt("x"), plugin.getConfig().getInt("y"), plugin.getConfig().getInt("z"));
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String mod = sender.equals(plugin.getServer().getConsoleSender()) ? "CONSOLE" : sender.getName();
        if (args.length < 2) return (false);
        StringBuilder sb = new StringBuilder();
        // The words after the player and the duration form the reason, each followed by a space.
        // With exactly two arguments the reason is empty.
        for (String s : Arrays.asList(args).subList(2, args.length)) {
            sb.append(s).append(" ");
        }
        String reason = sb.toString();
        if (!plugin.getServer().getOnlinePlayers().contains(plugin.getServer().getPlayer(args[0]))) {
            sender.sendMessage(plugin.getConfig().getString("not-found").replace('&', '§'));
            return (true);
        }
        // Replacing the typed name with the player's actual name keeps the banlist key equal to
        // the name Escape reads from the sender.
        args[0] = plugin.getServer().getPlayer(args[0]).getName();
        // Accepts digits followed by one unit letter, such as 10m, or else f or forever. Both of
        // the latter end in a letter that no case matches, so they fall through to default.
        if (!args[1].matches("([0-9]+[smhd]|f|forever)")) return (false);
        // The last character of the duration selects the time unit
        switch (args[1].substring(args[1].length() - 1)) {
            case "s":
                plugin.getConfig().set("banlist." + args[0] + ".expires", System.currentTimeMillis() + (1000L * Integer.parseInt(args[1].substring(0, args[1].length() - 1))));
                break;
            case "m":
                // For 10m the number before the unit is 10, which gives the current time plus
                // 600000 ms.
                plugin.getConfig().set("banlist." + args[0] + ".expires", System.currentTimeMillis() + (60000L * Integer.parseInt(args[1].substring(0, args[1].length() - 1))));
                break;
            case "h":
                plugin.getConfig().set("banlist." + args[0] + ".expires", System.currentTimeMillis() + (3600000L * Integer.parseInt(args[1].substring(0, args[1].length() - 1))));
                break;
            case "d":
                plugin.getConfig().set("banlist." + args[0] + ".expires", System.currentTimeMillis() + (86400000L * Integer.parseInt(args[1].substring(0, args[1].length() - 1))));
                break;
            default: // f or forever
                // Long.MAX_VALUE keeps the expiry beyond any current time, so Escape never reaches
                // its release branch.
                plugin.getConfig().set("banlist." + args[0] + ".expires", Long.MAX_VALUE);
        }
        plugin.getConfig().set("banlist." + args[0] + ".reason", reason);
        plugin.saveConfig();
        plugin.getServer().getPlayer(args[0]).teleport(loc);
        long t=plugin.getConfig().getLong("banlist." + args[0] + ".expires")-System.currentTimeMillis();

        for(String s:plugin.getConfig().getStringList("commands.jail")) {
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), s
                    .replace("<seconds>", String.valueOf((int) (t/1000-Math.floor((t/1000/60))*60)))
                    .replace("<minutes>", String.valueOf((int) ((t/1000/60)-Math.floor((t/1000/60/60))*60)))
                    .replace("<hours>", String.valueOf((int) ((t/1000/60/60)-Math.floor((t/1000/60/60/24))*24)))
                    .replace("<days>", String.valueOf((int) Math.floor(t/1000/60/60/24)))
                    .replace("<totallySeconds>", String.valueOf(t/1000))
                    .replace("<totallyMinutes>", String.valueOf(t/1000/60))
                    .replace("<totallyHours>", String.valueOf(t/1000/60/60))
                    .replace("<totallyDays>", String.valueOf(t/1000/60/60/24))
                    .replace("<reason>", plugin.getConfig().getString("banlist." + args[0] + ".reason"))
                    .replace("<player>", args[0])
                    .replace("<mod>", mod));
        }
        return (true);
    }
}
