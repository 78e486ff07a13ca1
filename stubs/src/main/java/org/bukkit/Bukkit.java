// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit;

import java.io.File;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static PluginManager pluginManager;
    private static File worldContainer;

    /** Called by the console before it loads a plug-in. */
    public static void setServer(PluginManager pluginManager, File worldContainer) {
        Bukkit.pluginManager = pluginManager;
        Bukkit.worldContainer = worldContainer;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static File getWorldContainer() {
        return worldContainer;
    }
}
