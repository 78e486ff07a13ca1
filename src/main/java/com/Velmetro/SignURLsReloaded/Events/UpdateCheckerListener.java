/*
 * Tells players on join that a newer plugin version exists, using the result the update checker
 * stored earlier. The message goes out only when that result is UPDATE_AVAILABLE, the player has
 * signurl.admin and the config enables the checker.
 */
package com.Velmetro.SignURLsReloaded.Events;

import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.Handlers.PlayerHandler;
import com.Velmetro.SignURLsReloaded.Handlers.UpdateCheckerHandler;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateCheckerListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if(UpdateCheckerHandler.getResult().equals(UpdateCheckerHandler.UpdateResult.UPDATE_AVAILABLE)) {
            // The flag is re-read on every join, so turning it off and reloading silences the
            // notice although the listener stays registered.
            if(PlayerHandler.playerHasPermission(event.getPlayer(), "signurl.admin") && Config.isEnableUpdateChecker()) {
                event.getPlayer().sendMessage(Config.getPluginPrefix() + ChatColor.RED + "An update is available. You can download the latest version at " + ChatColor.WHITE + "https://www.spigotmc.org/resources/50109/");
            }
        }
    }

}
