package com.Velmetro.SignURLsReloaded.Handlers;

import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Copies the default file out of the jar when the data folder lacks it, then loads it. No defaults
 * are set, so missing keys read as null, false and 0.
 */
public class ConfigHandler {

    private FileConfiguration config;

    public ConfigHandler(SignURLsReloaded plugin, String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        if(!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
