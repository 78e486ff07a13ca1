// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

    PlayerInventory getInventory();
}
