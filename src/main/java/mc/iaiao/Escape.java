/*
 * Handles a player's own request to leave jail, reading their banlist entry from the plugin
 * config. A missing entry, or one already set to "escaped", only gets a message back. A term that
 * is still running gets the wait message, with the remaining time split into days, hours, minutes
 * and seconds. Once the expiry time has passed, the configured escape commands run from the
 * console, and the entry is replaced with "escaped" and saved, so from then on the second check
 * answers that player.
 */
package mc.iaiao;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

class Escape implements CommandExecutor {
    private IaJail plugin;

    Escape(IaJail plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The banlist key is the sender's own name, which is the same name Jail stores after
        // resolving its target.
        if(plugin.getConfig().get("banlist."+sender.getName())==null) {
            sender.sendMessage(plugin.getConfig().getString("escape-from-nothing").replace('&', '§'));
            return(true);
        }
        if(plugin.getConfig().getString("banlist."+sender.getName()).equals("escaped")) {
            sender.sendMessage(plugin.getConfig().getString("escapedMessage").replace('&', '§'));
            return(true);
        }
        if(plugin.getConfig().getLong("banlist." + sender.getName() + ".expires") > System.currentTimeMillis()) {
            // Each unit is the total in that unit minus the whole larger units. For t = 90061000
            // ms, totallySeconds is 90061 and seconds is 90061 - 1501*60 = 1, while minutes, hours
            // and days each come out as 1.
            long t=plugin.getConfig().getLong("banlist." + sender.getName() + ".expires")-System.currentTimeMillis();
            sender.sendMessage(plugin.getConfig().getString("waitMessage").replace('&', '§')
                    .replace("<seconds>", String.valueOf((int) (t/1000-Math.floor((t/1000/60))*60)))
                    .replace("<minutes>", String.valueOf((int) ((t/1000/60)-Math.floor((t/1000/60/60))*60)))
                    .replace("<hours>", String.valueOf((int) ((t/1000/60/60)-Math.floor((t/1000/60/60/24))*24)))
                    .replace("<days>", String.valueOf((int) Math.floor(t/1000/60/60/24)))
                    .replace("<totallySeconds>", String.valueOf(t/1000))
                    .replace("<totallyMinutes>", String.valueOf(t/1000/60))
                    .replace("<totallyHours>", String.valueOf(t/1000/60/60))
                    .replace("<totallyDays>", String.valueOf(t/1000/60/60/24))
                    .replace("<reason>", plugin.getConfig().getString("banlist." + sender.getName() + ".reason")));
            return(true);
        }else if(plugin.getConfig().getLong("banlist." + sender.getName() + ".expires") <= System.currentTimeMillis()) {
            // The term has ended, so t is zero or below, and the time placeholders in the commands
            // come out as zero or negative.
            long t=plugin.getConfig().getLong("banlist." + sender.getName() + ".expires")-System.currentTimeMillis();
            sender.sendMessage(plugin.getConfig().getString("escaped").replace('&', '§'));
            for(String s:plugin.getConfig().getStringList("commands.escaped")) {
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), s
                        .replace("<seconds>", String.valueOf((int) (t/1000-Math.floor((t/1000/60))*60)))
                        .replace("<minutes>", String.valueOf((int) ((t/1000/60)-Math.floor((t/1000/60/60))*60)))
                        .replace("<hours>", String.valueOf((int) ((t/1000/60/60)-Math.floor((t/1000/60/60/24))*24)))
                        .replace("<days>", String.valueOf((int) Math.floor(t/1000/60/60/24)))
                        .replace("<totallySeconds>", String.valueOf(t/1000))
                        .replace("<totallyMinutes>", String.valueOf(t/1000/60))
                        .replace("<totallyHours>", String.valueOf(t/1000/60/60))
                        .replace("<totallyDays>", String.valueOf(t/1000/60/60/24))
                        .replace("<reason>", plugin.getConfig().getString("banlist." + sender.getName() + ".reason"))
                        .replace("<player>", sender.getName()));
            }
            // Overwriting the whole section drops expires and reason, leaving the plain value that
            // the check at the top matches.
            plugin.getConfig().set("banlist." + sender.getName(), "escaped");
            plugin.saveConfig();

            return(true);
        }
        return(true);
    }
}
