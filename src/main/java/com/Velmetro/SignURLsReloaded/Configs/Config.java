/*
 * Reads config.yml through ConfigHandler into static fields that the rest of the plugin reads
 * through static getters. Each construction reloads every value and replaces the stored instance,
 * so building a new Config is how a reload happens; until the first one is built, the getters
 * return Java defaults (null, false, 0).
 */
package com.Velmetro.SignURLsReloaded.Configs;

import com.Velmetro.SignURLsReloaded.Handlers.ConfigHandler;
import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import org.bukkit.ChatColor;

public class Config extends ConfigHandler {

    private static Config instance;

    private static String signPrefix, pluginPrefix, signDestroyItem, sqlDriver;
    private static boolean enableUpdateChecker;
    private static int maxLinesPerPage;
    private static Long cooldown;

    public Config(SignURLsReloaded plugin) {
        super(plugin, "config.yml");
        loadConfig();

        // Set only after loading, so getInstance never hands out an object whose values are not
        // yet read.
        instance = this;
    }

    public void loadConfig() {
        signPrefix = getConfig().getString("Sign.SignPrefix");
        // Stored with & colour codes already translated, so callers concatenate it as is.
        pluginPrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
        signDestroyItem = getConfig().getString("Sign.SignDestroyItem");
        sqlDriver = getConfig().getString("SQL.Driver");
        enableUpdateChecker = getConfig().getBoolean("EnableUpdatechecker");
        maxLinesPerPage = getConfig().getInt("MaxLinesPerPage");
        // getLong yields a primitive long, boxed into the Long field.
        cooldown = getConfig().getLong("Sign.Cooldown");
    }

    public static String getSignPrefix() {
        return signPrefix;
    }

    public static String getPluginPrefix() {
        return pluginPrefix;
    }

    public static String getSignDestroyItem() {
        return signDestroyItem;
    }

    public static String getSqlDriver() {
        return sqlDriver;
    }

    public static boolean isEnableUpdateChecker() {
        return enableUpdateChecker;
    }

    public static int getMaxLinesPerPage() {
        return maxLinesPerPage;
    }

    public static Config getInstance() {
        return instance;
    }

    public static Long getCooldown() {
        return cooldown;
    }
}
