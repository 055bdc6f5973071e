// Stand-in for Bukkit's CommandSender: the console or a player; permissions follow op.
package org.bukkit.command;

public class CommandSender {
    private final String name;
    private boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return(name);
    }

    public void sendMessage(String message) {
        System.out.println("to " + name + ": " + message);
    }

    public boolean isOp() {
        return(op);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Ignores the name: ops have every permission and others have none, unlike Bukkit.
     */
    public boolean hasPermission(String permission) {
        return(op);
    }
}
