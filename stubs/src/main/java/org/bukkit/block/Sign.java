// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit.block;

public interface Sign extends BlockState {

    String getLine(int index);
}
