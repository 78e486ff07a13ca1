/*
 * Handles three sign events: writing a sign, right-clicking it and breaking it. Writing cancels
 * the change unless the word already has a link. A right-click looks the link up again, checks the
 * link's own permission and the per-player cooldown kept in lastUses, then sends the URL. Breaking
 * a link sign needs the configured item in the main hand. Clicks and breaks both recognise a link
 * sign through getSignWord.
 */
package com.Velmetro.SignURLsReloaded.Events;

import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.Handlers.DataHandler;
import com.Velmetro.SignURLsReloaded.Handlers.PlayerHandler;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A sign whose first line is the configured sign prefix links its second line, the word, to that
 * word's URL. Config is read on every event, so a config reload applies at once.
 */
public class SignURLsListeners implements Listener {

    // Player name -> time of that player's last sign use, in milliseconds.
    private HashMap<String, Long> lastUses = new HashMap<>();

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // The prefix must match the first line exactly, case included; any other sign is left
        // alone.
        if(!event.getLine(0).equals(Config.getSignPrefix())) {
            return;
        }
        String word = event.getLine(1);
        if(DataHandler.doesLinkExists(word)) {
            event.getPlayer().sendMessage(Config.getPluginPrefix() + ChatColor.GREEN + "Sign successfully linked to the word: " + ChatColor.GOLD + word);
        } else {
            // The change is cancelled so the prefix text does not stay on the sign, and later
            // clicks and breaks do not treat it as a link sign.
            event.setCancelled(true);
            event.getPlayer().sendMessage(Config.getPluginPrefix() + ChatColor.RED + "The word " + ChatColor.GOLD + word + ChatColor.RED + " doesn't have a link.");
        }
    }

    @EventHandler
    public void onSignUse(PlayerInteractEvent event) {
        // Only a right-click on a block can use a sign; any other action leaves the word null and
        // ends here.
        String word = event.getAction() == Action.RIGHT_CLICK_BLOCK ? getSignWord(event.getClickedBlock()) : null;
        if(word == null) {
            return;
        }
        Player player = event.getPlayer();
        // The link is fetched again at click time, so a sign whose word was removed after it was
        // written gets the "anymore" message.
        DataHandler.Links link = DataHandler.getLink(word);
        if(link == null) {
            player.sendMessage(Config.getPluginPrefix() + ChatColor.RED + "The word " + ChatColor.GOLD + word + ChatColor.RED + " doesn't have a link anymore.");
            return;
        }
        if(!PlayerHandler.playerHasPermission(player, link.getSpecialPermission())) {
            player.sendMessage(Config.getPluginPrefix() + ChatColor.RED + "You don't have permission to use this sign.");
            return;
        }
        long now = System.currentTimeMillis();
        Long lastUse = lastUses.get(player.getName());
        // The cooldown is in seconds and is turned into milliseconds: with a cooldown of 5 and a
        // last use 1000 ms ago, the wait is 5000 - 1000 = 4000 ms.
        long waitMillis = lastUse == null ? 0 : lastUse + Config.getCooldown() * 1000 - now;
        if(waitMillis > 0) {
            // Rounds up to whole seconds: 4000 ms shows 4, 4001 ms shows 5, and a 1 ms wait still
            // shows 1 rather than 0.
            player.sendMessage(Config.getPluginPrefix() + ChatColor.RED + "Please wait " + ((waitMillis + 999) / 1000) + " seconds before using this sign again.");
            return;
        }
        player.sendMessage(Config.getPluginPrefix() + ChatColor.GOLD + word + ChatColor.WHITE + ": " + ChatColor.AQUA + link.getUrl());
        // The time is stored only after a successful use, so refused or early clicks do not
        // restart the cooldown.
        lastUses.put(player.getName(), now);
    }

    @EventHandler
    public void onSignBreak(BlockBreakEvent event) {
        String item = Config.getSignDestroyItem();
        // The main-hand material name is compared with the configured item ignoring case; blocks
        // that are not link signs are never cancelled.
        if(getSignWord(event.getBlock()) != null && !event.getPlayer().getInventory().getItemInMainHand().getType().name().equalsIgnoreCase(item)) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(Config.getPluginPrefix() + ChatColor.RED + "You need to hold " + ChatColor.GOLD + item + ChatColor.RED + " to break this sign.");
        }
    }

    /**
     * The word on a link sign, or null when the block is no link sign.
     */
    private String getSignWord(Block block) {
        // The block is null when a click hits no block; only a Sign state with the prefix on its
        // first line counts.
        if(block != null && block.getState() instanceof Sign sign && sign.getLine(0).equals(Config.getSignPrefix())) {
            return sign.getLine(1);
        }
        return null;
    }
}
