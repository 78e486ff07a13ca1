// Stand-in for the server's Bukkit API: only what the plug-in calls, written from its callers.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The plug-in's plugin.yml. */
public final class PluginDescriptionFile {

    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        return (String) map.get("name");
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return (String) map.get("main");
    }

    public Map<String, Object> getCommands() {
        Object commands = map.get("commands");
        return commands == null ? Map.of() : (Map<String, Object>) commands;
    }
}
