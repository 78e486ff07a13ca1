// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
// The real enum names every block and item; these are enough to hold an item or an empty hand.
package org.bukkit;

public enum Material {
    AIR, STICK, GOLDEN_AXE
}
