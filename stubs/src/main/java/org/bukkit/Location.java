// Stand-in for Bukkit's Location.
package org.bukkit;

public class Location {
    private final double x, y, z;

    /**
     * Unlike Bukkit, the world is not kept.
     */
    public Location(World world, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return(x);
    }

    public double getZ() {
        return(z);
    }

    public String toString() {
        return(x + " " + y + " " + z);
    }
}
