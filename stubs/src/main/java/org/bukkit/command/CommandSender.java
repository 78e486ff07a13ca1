// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
