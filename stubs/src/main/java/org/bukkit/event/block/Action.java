// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
