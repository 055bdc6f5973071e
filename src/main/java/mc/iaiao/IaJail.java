/*
 * Plugin entry point: on enable it loads the jail rectangle and the allowed-command list,
 * registers itself as a listener and binds jail, escape and unjail to executors that share this
 * instance. It then blocks most commands from non-op players standing inside the rectangle.
 */
package mc.iaiao;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.NumberConversions;

public class IaJail extends JavaPlugin implements Listener{
    int minX,minZ,maxX,maxZ;
    List<String> cmds;
    public void onEnable() {
        saveDefaultConfig();
        cmds=getConfig().getStringList("allow_commands");
        // Each coordinate entry is "X Z" split on a single space, and the bounds are read only
        // once, at enable.
        minX=Integer.parseInt(this.getConfig().getString("startCoords").split(" ")[0]);
        minZ=Integer.parseInt(this.getConfig().getString("startCoords").split(" ")[1]);
        maxX=Integer.parseInt(this.getConfig().getString("endCoords").split(" ")[0]);
        maxZ=Integer.parseInt(this.getConfig().getString("endCoords").split(" ")[1]);
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("jail").setExecutor(new Jail(this));
        getCommand("escape").setExecutor(new Escape(this));
        getCommand("unjail").setExecutor(new UnJail(this));
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if(e.getPlayer().isOp())return;
        int x =NumberConversions.round(e.getPlayer().getLocation().getX());
        int z =NumberConversions.round(e.getPlayer().getLocation().getZ());
        // Inside the jail area only the allowed commands may be used
        if(x<=maxX&&x>=minX&&z<=maxZ&&z>=minZ){
            for(String cmd:cmds){
                // Only an exact match passes, so an allowed "/spawn" still blocks "/spawn x".
                if(e.getMessage().equals("/"+cmd))return;
            }
            e.getPlayer().sendMessage(getConfig().getString("message").replace('&', '§'));
            e.setCancelled(true);
        }
    }

}
