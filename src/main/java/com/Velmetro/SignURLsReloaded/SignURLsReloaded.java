/*
 * Plugin entry point: on enable it loads the config, registers the command executor and sign
 * listeners, opens the SQL handler in the plugin folder, loads the links, and, when the config
 * allows, runs the update check and registers its join listener. Static fields hold the running
 * plugin and the database handler so other classes reach them through getPlugin and getDb. On
 * disable it closes the database connection if one was opened.
 */
package com.Velmetro.SignURLsReloaded;

import com.Velmetro.SignURLsReloaded.Commands.SignURLsMainCommand;
import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.Events.SignURLsListeners;
import com.Velmetro.SignURLsReloaded.Events.UpdateCheckerListener;
import com.Velmetro.SignURLsReloaded.Handlers.DataHandler;
import com.Velmetro.SignURLsReloaded.Handlers.UpdateCheckerHandler;
import com.Velmetro.SignURLsReloaded.SQLConnection.DB_SQL_Handler;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SignURLsReloaded extends JavaPlugin {

    private PluginManager pm = Bukkit.getPluginManager();
    private Logger logger = this.getLogger();
    public static final String prefix = ChatColor.translateAlternateColorCodes('&', "&0[&6SignURL Reloaded&0]&f ");

    private static SignURLsReloaded plugin;
    private static DB_SQL_Handler db;

    @Override
    public void onEnable() {
        // Set first so code run during enable can already call getPlugin().
        plugin = this;

        logger.info(prefix + "Registering config(s)...");
        // Must run before the command is built and the update-checker flag is read further down,
        // because Config's static fields stay at their defaults until a Config is built.
        registerConfig();
        logger.info(prefix + "Config(s) registered successfully!");

        logger.info(prefix + "Loading command(s)...");
        this.getCommand("signurls").setExecutor(new SignURLsMainCommand());
        logger.info(prefix + "Command(s) loaded successfully!");

        logger.info(prefix + "Loading event(s)...");
        pm.registerEvents(new SignURLsListeners(), this);
        logger.info(prefix + "Event(s) loaded successfully!");

        logger.info(prefix + "Attempting to open DB connection...");
            // Must come before DataHandler.initLinksFromDB, so links load only once the handler
            // exists.
            db = new DB_SQL_Handler(this.getDataFolder().getPath(), "SignURL");
        logger.info(prefix + "Connection complete!");

        logger.info(prefix + "Trying to load in all links");
        DataHandler.initLinksFromDB();

        logger.info(prefix + "Version " + this.getDescription().getVersion() + " has been enabled!");

        // Read once here; changing the flag with a later reload neither registers nor removes the
        // listener.
        if(Config.isEnableUpdateChecker()) {
            pm.registerEvents(new UpdateCheckerListener(), this);
            updateChecker();
        }
    }

    /**
     * Also called by the reload subcommand; each call builds a fresh Config that overwrites the
     * shared static values.
     */
    public void registerConfig() {
        new Config(this);
    }

    @Override
    public void onDisable() {
        logger.info(prefix + "Trying to close the Database Connection");
        // db stays null if enabling stopped before the connection was opened, so closeCon is
        // skipped then.
        if(db != null) {
            db.closeCon();
        }
        logger.info(prefix + "Version " + this.getDescription().getVersion() + " has been disabled!");
    }

    public static SignURLsReloaded getPlugin() {
        return plugin;
    }

    public static DB_SQL_Handler getDb() {
        return db;
    }

    private void updateChecker() {
        // The result is read straight after the handler is built, so it relies on the constructor
        // having stored it by then; results other than the three listed cases are not logged.
        new UpdateCheckerHandler(this, 50109, false);
        UpdateCheckerHandler.UpdateResult result = UpdateCheckerHandler.getResult();

        switch(result) {
            case FAIL_SPIGOT:
                System.out.println("Something went wrong");
                break;
            case NO_UPDATE:
                logger.info("Up to date");
                break;
            case UPDATE_AVAILABLE:
                logger.info("There is an update available");
                break;
        }
    }
}
