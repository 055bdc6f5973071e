// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private Location location;

    public Player(String name, Location location) {
        super(name, false);
        this.location = location;
    }

    public Location getLocation() {
        return(location);
    }

    /**
     * Unlike Bukkit, no teleport event is fired.
     */
    public void teleport(Location location) {
        this.location = location;
        System.out.println(getName() + " is at " + location);
    }
}
