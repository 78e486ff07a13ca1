package com.Velmetro.SignURLsReloaded.Handlers;

import com.Velmetro.SignURLsReloaded.SignURLsReloaded;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * Asks the update API for the latest version of the resource when built, and keeps the result.
 * The system property signurls.updateurl replaces the address in front of the resource id.
 */
public class UpdateCheckerHandler {

    private static UpdateResult result;

    public UpdateCheckerHandler(SignURLsReloaded plugin, int resourceId, boolean disabled) {
        if(disabled) {
            result = UpdateResult.DISABLED;
            return;
        }
        try {
            String url = System.getProperty("signurls.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
            HttpURLConnection con = (HttpURLConnection) URI.create(url).toURL().openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            try(BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                String latestVersion = reader.readLine();
                result = plugin.getDescription().getVersion().equals(latestVersion) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
            }
        } catch(Exception ex) {
            result = UpdateResult.FAIL_SPIGOT;
        }
    }

    public static UpdateResult getResult() {
        return result;
    }

    public enum UpdateResult {
        DISABLED,
        FAIL_SPIGOT,
        NO_UPDATE,
        UPDATE_AVAILABLE
    }
}
