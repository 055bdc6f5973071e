// Stand-in for Bukkit's World: the server's one world.
package org.bukkit;

public class World {
}
