/*
 * Handles the /signurls command for players: it turns away non-players and players without the
 * base use permission, prints help for a lone "help" argument, and otherwise maps the first
 * argument onto the private subcommand enum. Each subcommand checks its own permission node and
 * its argument count, then hands the work to DataHandler, or for reload rebuilds the config
 * through the plugin. Every path returns true, so Bukkit never shows the usage text from the
 * plugin description.
 */
package com.Velmetro.SignURLsReloaded.Commands;

import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.Handlers.DataHandler;
import com.Velmetro.SignURLsReloaded.Handlers.PlayerHandler;
import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SignURLsMainCommand implements CommandExecutor {

    /**
     * Built once when the executor is created, so Config must be loaded before that; a later
     * reload does not refresh these three strings, while the direct Config.getPluginPrefix() calls
     * in this method do.
     */
    private String prefix = Config.getPluginPrefix();
    private String noPerm = prefix + ChatColor.RED + "You don't have permission to use this";
    private String wrongCmd = prefix + ChatColor.RED + "It seems like you've used a wrong command? Use /signurls help for a list of commands.";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console and command blocks stop here because each subcommand needs a Player for
        // permission checks and replies.
        if(!(sender instanceof Player)) {
            sender.sendMessage(prefix + ChatColor.RED + "You have to be a player to use this command!");
            return true;
        }

        Player player = (Player) sender;
        // This base gate runs before anything else, so a player without it gets this message even
        // for help.
        if(!PlayerHandler.playerHasPermission(player, "signurls.command.use")) {
            player.sendMessage(prefix + ChatColor.RED + "You don't have permission to use this.");
            return true;
        }

        //Check if the command is valid
        //Need at least 1 argument

        if(args.length < 1) {
            player.sendMessage(Config.getPluginPrefix() + ChatColor.RED + " Unknown command. Please use /signurls help to see all possible commands.");
            return true;
        }

        // Help matches only with exactly one argument; "help extra" reaches the enum lookup, where
        // HELP is no constant, and ends in the catch block's message.
        if(args.length == 1 && args[0].equalsIgnoreCase("help")) {

            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e---------- &6SignURLs Help &e----------"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls add <word> <link> <special permission>: &eWill link the word to a certain link."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls remove <word>: &eWill remove the link and the word from the Database."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls changelink <word> <new link>: &eWill change the link, linked to the given word."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls changepermission <word> <new permission>: &eWill change the special permission of the given word."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls list: &eWill LIST the words and links to whom they are linked."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls database <clear/reload>: &eWill clear or reload the database."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/signurls reload: &eWill reload the config"));

            return true;
        }

        try {

            // Upper-casing makes matching case-insensitive, e.g. "ChangeLink" becomes CHANGELINK;
            // a word that is no constant makes valueOf throw IllegalArgumentException, handled by
            // the outer catch.
            switch(commands.valueOf(args[0].toUpperCase())) {

                case ADD:

                    if(!PlayerHandler.playerHasPermission(player, "signurls.command.add")) {
                        player.sendMessage(noPerm);
                        return true;
                    }

                    // Exactly four arguments: subcommand, word, link and special permission; three
                    // or five give wrongCmd.
                    if(args.length == 4) {
                        DataHandler.addLink(player, args[1], args[2], args[3]);
                    } else {
                        player.sendMessage(wrongCmd);
                    }

                    return true;

                case REMOVE:

                    if(!PlayerHandler.playerHasPermission(player, "signurls.command.remove")) {
                        player.sendMessage(noPerm);
                        return true;
                    }

                    if(args.length == 2) {
                        DataHandler.removeLink(player, args[1]);
                    } else {
                        player.sendMessage(wrongCmd);
                    }

                    return true;

                case CHANGELINK:

                    if(!PlayerHandler.playerHasPermission(player, "signurls.command.changelink")) {
                        player.sendMessage(noPerm);
                        return true;
                    }

                    if(args.length == 3) {
                        DataHandler.changeLink(player, args[1], args[2]);
                    } else {
                        player.sendMessage(wrongCmd);
                    }

                    return true;

                case CHANGEPERMISSION:

                    if(!PlayerHandler.playerHasPermission(player, "signurls.command.changepermission")) {
                        player.sendMessage(noPerm);
                        return true;
                    }

                    if(args.length == 3) {
                        DataHandler.changeSpecialPermission(player, args[1], args[2]);
                    } else {
                        player.sendMessage(wrongCmd);
                    }

                    return true;

                case LIST:

                    if(!PlayerHandler.playerHasPermission(player, "signurls.command.list")) {
                        player.sendMessage(noPerm);
                        return true;
                    }

                    // No page number means page 1; more than two arguments does nothing and still
                    // returns true.
                    if(args.length == 1) {
                        DataHandler.giveList(player, 1);
                        return true;
                    }

                    if(args.length == 2) {

                        try {
                            DataHandler.giveList(player, Integer.parseInt(args[1]));
                        } catch(Exception ex) {
                            player.sendMessage(prefix + ChatColor.RED + "Please provide a number.");
                            return true;
                        }
                    }

                    return true;

                case DATABASE:

                    // DATABASE has no gate of its own; each action below checks its own node.
                    // Every branch returns, so control never falls into RELOAD.
                    if(args.length == 2) {

                        // Lower-casing lets "Clear" and "CLEAR" match too.
                        switch(args[1].toLowerCase()) {

                            case "clear":

                                if(!PlayerHandler.playerHasPermission(player, "signurls.command.database.clear")) {
                                    player.sendMessage(noPerm);
                                    return true;
                                }

                                DataHandler.clearDatabase(player);
                                return true;

                            case "reload":

                                if(!PlayerHandler.playerHasPermission(player, "signurls.command.database.reload")) {
                                    player.sendMessage(noPerm);
                                    return true;
                                }

                                DataHandler.reloadDatabase(player);
                                return true;

                            default:
                                player.sendMessage(wrongCmd);
                                return true;
                        }
                    } else {
                        player.sendMessage(wrongCmd);
                        return true;
                    }
                // RELOAD has no return of its own and leaves the switch to reach the final return
                // true.
                case RELOAD:
                    if(!PlayerHandler.playerHasPermission(player, "signurls.command.reload")) {
                        player.sendMessage(noPerm);
                        return true;
                    }

                    // Builds a new Config, refreshing the static values that every Config getter
                    // reads.
                    SignURLsReloaded.getPlugin().registerConfig();

                    player.sendMessage(Config.getPluginPrefix() + ChatColor.GREEN + "Config reloaded!");
            }

        } catch (IllegalArgumentException e) {
            player.sendMessage(prefix + ChatColor.RED + "Woeps something went wrong. Check the console and report this to me!");
            System.out.println("Error while running a command: " + e.toString());
            return true;
        }

        return true;
    }

    /**
     * The constant names are the accepted subcommand words in upper case; a new constant without a
     * matching case leaves the switch silently and returns true.
     */
    private enum commands {
        ADD,
        REMOVE,
        CHANGELINK,
        CHANGEPERMISSION,
        LIST,
        DATABASE,
        RELOAD
    }
}
