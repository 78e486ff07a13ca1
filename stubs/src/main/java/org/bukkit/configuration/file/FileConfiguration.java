// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit.configuration.file;

import java.util.Map;

/** Reads dotted paths such as "Sign.Cooldown"; a missing key gives null, false or 0. */
public abstract class FileConfiguration {

    protected Map<?, ?> root = Map.of();

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public long getLong(String path) {
        return get(path) instanceof Number value ? value.longValue() : 0;
    }
}
