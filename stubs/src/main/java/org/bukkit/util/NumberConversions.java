// Stand-in for Bukkit's NumberConversions.
package org.bukkit.util;

public class NumberConversions {
    public static int round(double number) {
        return((int) Math.round(number));
    }
}
