/*
 * Checks a permission by passing it straight to Player.hasPermission.
 */
package com.Velmetro.SignURLsReloaded.Handlers;

import org.bukkit.entity.Player;

public class PlayerHandler {

    public static boolean playerHasPermission(Player player, String permission) {
        return player.hasPermission(permission);
    }
}
