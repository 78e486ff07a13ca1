/*
 * Keeps a cache of sign words, each mapped to a URL and an optional permission, copied from one
 * SQL table, and runs the player-facing add, change, remove, clear, reload and paged-list actions
 * on it. Two pieces of static state are shared by every method: the links map for lookup and the
 * signWords list for ordered paging, so each change must update both. Until initLinksFromDB has
 * run, lookups see an empty cache. Each mutating action first checks the cache, then writes to the
 * database, then updates the cache and reports to the player.
 */
package com.Velmetro.SignURLsReloaded.Handlers;

import com.Velmetro.SignURLsReloaded.Configs.Config;
import com.Velmetro.SignURLsReloaded.SQLConnection.DB_SQL_Handler;
import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class DataHandler {

    /**
     * Read once when the class is initialized, so Config must be loaded before DataHandler is
     * first touched.
     */
    private static String prefix = Config.getPluginPrefix();

    /**
     * Captured at class initialization as well; the plugin's database handler must already exist
     * at that point.
     */
    private static DB_SQL_Handler dataBase = SignURLsReloaded.getDb();

    /**
     * Keys are matched case-sensitively by String equality, so "Shop" and "shop" are different
     * sign words.
     */
    private static HashMap<String,Links> links = new HashMap<>();
    /**
     * Holds the same words as the links keys, in load or insert order, which is the order giveList
     * numbers them in.
     */
    private static List<String> signWords = new ArrayList<>();

    private static int maxEnteriesPerPage = Config.getMaxLinesPerPage();

    /**
     * Backticks quote the table name as an identifier in the built SQL strings.
     */
    private static char specialCharacter = '`';
    private static String tableName = "SignURLs";

    /**
     * Immutable pair with a private constructor, so only DataHandler creates entries and changes
     * are made by replacing the whole object.
     */
    public static class Links{

        private String url;
        private String specialPermission;

        private Links(String url, String specialPermission){
            this.url=url;
            this.specialPermission=specialPermission;
        }

        public String getUrl() {
            return url;
        }

        public String getSpecialPermission() {
            return specialPermission;
        }
    }


    /**
     * Checks only the in-memory cache, not the database.
     */
    public static boolean doesLinkExists(String signWord){
        return links.containsKey(signWord);
    }

    private static String URLFixer(String inputURL){
        if(!(inputURL.toLowerCase().startsWith("http://") || inputURL.toLowerCase().startsWith("https://"))){
            return "http://"+inputURL;
        } else{
            return inputURL;
        }
    }

    /*
    Loads all sign links from the database. The signwords get saved in the signWords list and
    each signword is mapped to its url and special permission. */
    public static boolean initLinksFromDB(){
        ResultSet rs = dataBase.getResultSet("SELECT * FROM "+specialCharacter+tableName+specialCharacter);
        int counter = 0;
        // The try-with-resources closes the ResultSet whether the loop finishes or throws.
        try (rs) {
            while(rs.next()){
                // A signword that appears twice in the table overwrites its map entry but is added
                // to the list a second time.
                links.put(rs.getString("signword"), new Links(URLFixer(rs.getString("url")), rs.getString("specialpermission")));
                signWords.add(rs.getString("signword"));
                counter++;
            }
            SignURLsReloaded.getPlugin().getLogger().info(prefix+ ChatColor.AQUA+counter+ChatColor.WHITE+" links have been loaded from the DataBase");
            return true;
        } catch(Exception ex){
            System.out.println("Error while initialisation of the links from the DataBase "+ex.toString());
            return false;
        }
    }

    public static void addLink(Player player, String word, String url, String specialPermission){
        if(!doesLinkExists(word)){
            try{
                // The insert runs before the cache is touched, so if it throws, links and
                // signWords stay unchanged.
                dataBase.executeQuery("INSERT INTO "+specialCharacter+tableName+specialCharacter+" (signword, url, specialpermission) VALUES (?, ?, ?)", word, URLFixer(url), specialPermission);
                links.put(word, new Links(URLFixer(url), specialPermission));
                signWords.add(word);
                player.sendMessage(prefix+ChatColor.GREEN+"HyperLink successfully linked to the word: "+ChatColor.GOLD+word);
            } catch (Exception e){
                player.sendMessage(prefix+ChatColor.RED+"Woeps something went wrong. Check the console and report this to me!");
                System.out.println("Error while trying to ADD link: "+e.toString());
            }
        } else {
            player.sendMessage(prefix+ChatColor.RED+"That word is already linked to a different link. Please try an other word.");
        }
    }

    public static void changeLink(Player player, String word, String newUrl){
        String fixedURL = URLFixer(newUrl);
        if(doesLinkExists(word)){
            try{
                // The existing permission is carried into the new Links object, because Links has
                // no setters.
                String specialPermission = links.get(word).getSpecialPermission();
                links.remove(word);
                links.put(word, new Links(fixedURL, specialPermission));
                dataBase.executeQuery("UPDATE "+specialCharacter+tableName+specialCharacter+" SET url = ? WHERE signword = ?", fixedURL, word);

                player.sendMessage(prefix+ChatColor.GREEN+"HyperLink successfully changed for the word: "+ChatColor.GOLD+word);
            } catch (Exception e){
                player.sendMessage(prefix+ChatColor.RED+"Woeps something went wrong. Check the console and report this to me!");
                System.out.println("Error while trying to change link: "+e.toString());
            }
        } else{
            player.sendMessage(prefix+ChatColor.RED+"Couldn't find any linked link to the given word. Please try again.");
        }
    }

    public static void changeSpecialPermission(Player player, String word, String newSpecialPermission){
        if(doesLinkExists(word)) {
            try {
                // The stored URL is kept and only the permission is swapped in a fresh Links
                // object.
                String url = links.get(word).getUrl();
                links.remove(word);
                links.put(word, new Links(url, newSpecialPermission));
                dataBase.executeQuery("UPDATE "+specialCharacter+tableName+specialCharacter+" SET specialpermission = ? WHERE signword = ?", newSpecialPermission, word);


                player.sendMessage(prefix + ChatColor.GREEN + "Permission successfully changed for the word: " + ChatColor.GOLD + word);
            } catch (Exception e) {
                player.sendMessage(prefix+ChatColor.RED+"Woeps something went wrong. Check the console and report this to me!");
                System.out.println("Error while trying to change link: "+e.toString());
            }
        } else{
            player.sendMessage(prefix+ChatColor.RED+"The given word doesn't have a linked link in the Database.");
        }
    }

    public static void removeLink(Player player, String inputValue){
        if(doesLinkExists(inputValue)){
            try{
                // The database row goes first; the cache entries are removed only if the delete
                // succeeds.
                dataBase.executeQuery("DELETE FROM `SignURLs` WHERE signword = ?", inputValue);
                links.remove(inputValue);
                signWords.remove(inputValue);
                player.sendMessage(prefix+ChatColor.GREEN+"Link successfully deleted from the Database!");
            } catch (Exception e){
                player.sendMessage(prefix+ChatColor.RED+"Woeps something went wrong. Check the console and report this to me!");
                System.out.println("Error while trying to REMOVE a link: "+e.toString());
            }
        } else{
            player.sendMessage(prefix+ChatColor.RED+"That word couldn't be found in the Database. Please try again.");
        }
    }

    public static void clearDatabase(Player player){
        try{
            // The table is dropped and recreated with the columns the other queries expect, and
            // the caches are emptied only after both statements succeed.
            dataBase.executeQuery("DROP TABLE " + specialCharacter + tableName + specialCharacter);
            dataBase.executeQuery("CREATE TABLE IF NOT EXISTS `SignURLs` (signword varchar(20), url varchar(164), specialpermission varchar(40))");
            links.clear();
            signWords.clear();
            player.sendMessage(prefix+ChatColor.GREEN+"Database successfully cleared!");
        } catch(Exception e){
            player.sendMessage(prefix+ChatColor.RED+"Woeps something went wrong. Check the console and report this to me!");
            System.out.println("Error while trying to clear the DATABASE: "+e.toString());
        }
    }

    /*
    Method to reload the Database: clears the cached links and loads them again.
     */
    public static void reloadDatabase(Player player){
        // Clearing first keeps initLinksFromDB from adding each word to signWords a second time
        // and drops words no longer in the table.
        links.clear();
        signWords.clear();
        if(initLinksFromDB()){
            player.sendMessage(prefix+ChatColor.GREEN+"Database successfully reloaded!");
        } else{
            player.sendMessage(prefix+ChatColor.RED+"Woeps something went wrong. Check the console and report this to me!");
        }
    }

    public static void giveList(Player player, int pageNumber){
        // With 25 words and 10 per page this gives 25/10+1 = 3 pages.
        int maxPages = ((signWords.size() / maxEnteriesPerPage)+1);

        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e------ &6Page "+pageNumber+"/"+maxPages+" &e------"));
        // Only pages before the last one take this branch; the last page itself is printed by the
        // else branch.
        if(pageNumber > 0 && pageNumber < maxPages){
            // Page 2 with 10 per page covers indexes 10 to 19 and prints them numbered 11 to 20.
            for(int i = (pageNumber-1)*maxEnteriesPerPage; i < (pageNumber*maxEnteriesPerPage); i++){
                // Stops early when the word list ends inside the page, for example at index 25 on
                // page 3 of 25 words.
                if(i == (signWords.size())){
                    break;
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', (i + 1)+". &e" + signWords.get(i) + "&f: &c" + links.get(signWords.get(i)).getUrl()));
            }
        } else{
            // Out-of-range page numbers show the last page
            for(int i = (maxPages-1)*maxEnteriesPerPage; i < (maxEnteriesPerPage*maxPages); i++){
                if(i == (signWords.size())){
                    break;
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', (i + 1)+". &e" + signWords.get(i) + "&f: &c" + links.get(signWords.get(i)).getUrl()));

            }
        }
    }

    /**
     * Returns null for a word that is not cached.
     */
    public static Links getLink(String word){
        return links.get(word);
    }


}
