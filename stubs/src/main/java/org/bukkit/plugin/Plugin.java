// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit.plugin;

public interface Plugin {

    void onEnable();

    void onDisable();
}
