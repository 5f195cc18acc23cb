/*
 * Walks a nested map key by key along a dotted path, giving null once a step is not a map or a key
 * is absent.
 */
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

/** Stand-in for Bukkit's FileConfiguration: typed reads, by dotted path, of a parsed YAML tree. */
public class FileConfiguration {
    private final Map<?, ?> root;

    FileConfiguration(Map<?, ?> root) {
        this.root = root == null ? Map.of() : root;
    }

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) return null;
            node = map.get(key);
        }
        return node;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : String.valueOf(value);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
