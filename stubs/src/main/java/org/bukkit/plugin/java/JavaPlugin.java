// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

    File dataFolder;
    FileConfiguration config;

    public void init(File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }

    public Server getServer() { return Bukkit.getServer(); }

    public File getDataFolder() { return dataFolder; }

    /**
     * Loaded once in init, and unlike Bukkit, no config.yml inside the plug-in jar is set as
     * defaults.
     */
    public FileConfiguration getConfig() { return config; }

    public void saveConfig() throws IOException { config.save(); }

    public void onEnable() {}

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
