/*
 * Releases a jailed player on behalf of an operator or a holder of the IaJail.unjail permission.
 * After checking the single player argument against the banlist, it runs each command under
 * commands.unjail from the console with the time, reason, player and moderator placeholders filled
 * in. It then marks the entry "escaped" and saves, matching the state Escape leaves.
 */
package mc.iaiao;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

class UnJail implements CommandExecutor {
    private IaJail plugin;

    UnJail(IaJail plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender.isOp()||sender.hasPermission("IaJail.unjail"))) {
            sender.sendMessage(plugin.getConfig().getString("no-perms").replace('&', '§'));
            return(true);
        }
        if(args.length!=1)return(false);
        // The name is used as typed, so it must match the stored key exactly. An absent entry, or
        // one already marked escaped, counts as not in jail.
        if(plugin.getConfig().getString("banlist."+args[0])==null||plugin.getConfig().getString("banlist."+args[0]).equals("escaped")) {
            sender.sendMessage(plugin.getConfig().getString("notInJail").replace('&', '§').replace("<player>", args[0]));
            return(true);
        }
        // The remaining time may be zero or negative if the term has already run out.
        long t=plugin.getConfig().getLong("banlist." + args[0] + ".expires")-System.currentTimeMillis();
        for(String s:plugin.getConfig().getStringList("commands.unjail")) {
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(),s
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
                    .replace("<mod>", sender.equals(plugin.getServer().getConsoleSender()) ? "CONSOLE" : sender.getName()));
        }
        // Replacing the section drops expires and reason, so a later escape attempt by the player
        // gets the already-escaped message.
        plugin.getConfig().set("banlist."+args[0], "escaped");
        plugin.saveConfig();
        return(true);
    }

}
