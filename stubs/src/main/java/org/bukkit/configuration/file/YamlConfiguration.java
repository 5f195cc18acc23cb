/*
 * Parses YAML with SnakeYAML; a file that cannot be opened gives an empty configuration silently,
 * whereas Bukkit also logs the error.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration, read with SnakeYAML. */
public final class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Object root) {
        super((Map<?, ?>) root);
    }

    /** A file that cannot be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(new FileReader(file, StandardCharsets.UTF_8));
        } catch (IOException exception) {
            return new YamlConfiguration(null);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        try (reader) {
            return new YamlConfiguration(new Yaml().load(reader));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
