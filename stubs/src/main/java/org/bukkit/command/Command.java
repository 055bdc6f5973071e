// Stand-in for Bukkit's Command: a plug-in's command from its plugin.yml.
package org.bukkit.command;

public class Command {
    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit's PluginCommand, no plugin.yml permission is checked first.
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
        return(true);
    }
}
