// Stand-in for Bukkit's JavaPlugin: a plug-in's main class, with its config.yml and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder) {
        this.server = server;
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public Server getServer() {
        return(server);
    }

    public Command getCommand(String name) {
        return(server.getPluginCommand(name));
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        // Unlike Bukkit, no defaults from the jar are applied and a missing file throws; the file
        // is read once and kept.
        if (config == null) config = new FileConfiguration(configFile);
        return(config);
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }
}
