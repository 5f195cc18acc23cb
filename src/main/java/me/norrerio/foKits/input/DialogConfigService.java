/*
 * Loads one YAML file for each known dialog id from a dialogs folder in the plugin data folder,
 * copying the bundled default when a file is missing, and caches the parsed configs by id. text
 * then builds a DialogText for a prompt by reading each key from that prompt's config, falling
 * back to the prompt's own values or fixed defaults, and clamping sizes into fixed ranges. Until
 * load has run, configs is empty, so every prompt gets the unclamped fallback.
 */
package me.norrerio.foKits.input;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class DialogConfigService {
    /**
     * Only these ids get a file; a prompt whose dialogId is not listed always gets the fallback
     * text.
     */
    private static final List<String> DIALOG_IDS = List.of(
            "create-kit",
            "kit-search",
            "kit-display-name",
            "kit-order-index",
            "kit-permission",
            "kit-cooldown",
            "kit-worlds",
            "kit-commands",
            "kit-rename",
            "gui-title",
            "gui-rows",
            "gui-filler"
    );

    private final JavaPlugin plugin;
    /**
     * Parsed configs keyed by dialog id, rebuilt entirely by each load.
     */
    private final Map<String, FileConfiguration> configs = new HashMap<>();

    public DialogConfigService(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        File folder = new File(plugin.getDataFolder(), "dialogs");
        // A failure to create the folder is only logged, and loading continues.
        if (!folder.exists() && !folder.mkdirs()) plugin.getLogger().warning("Could not create dialogs folder.");

        configs.clear();
        for (String id : DIALOG_IDS) {
            String resourcePath = "dialogs/" + id + ".yml";
            File file = new File(plugin.getDataFolder(), resourcePath);
            // With replace set to false, the bundled copy is written only when the file is absent,
            // so edited files survive reloads.
            if (!file.exists()) plugin.saveResource(resourcePath, false);
            configs.put(id, YamlConfiguration.loadConfiguration(file));
        }
    }

    public void reload() {
        load();
    }

    /**
     * Each key falls back to the prompt's value when absent, and sizes are clamped; for example a
     * body-width of 500 becomes 400, and a max-length of 0 becomes 1.
     */
    public DialogText text(InputPrompt prompt) {
        FileConfiguration config = configs.get(prompt.dialogId());
        if (config == null) return fallback(prompt);

        return new DialogText(
                config.getString("title", prompt.title()),
                body(config, prompt.body()),
                config.getString("field-label", prompt.fieldLabel()),
                config.getString("initial-value", prompt.currentValue()),
                config.getString("confirm-button", "{good}Save"),
                config.getString("cancel-button", "{bad}Cancel"),
                clamp(config.getInt("body-width", 300), 150, 400),
                clamp(config.getInt("input-width", 300), 150, 400),
                clamp(config.getInt("button-width", 100), 80, 200),
                clamp(config.getInt("max-length", prompt.maxLength()), 1, 512)
        );
    }

    /**
     * Used when no config is loaded for the id; it has the same defaults as text, but maxLength is
     * taken from the prompt without clamping.
     */
    private DialogText fallback(InputPrompt prompt) {
        return new DialogText(
                prompt.title(),
                prompt.body(),
                prompt.fieldLabel(),
                prompt.currentValue(),
                "{good}Save",
                "{bad}Cancel",
                300,
                300,
                100,
                prompt.maxLength()
        );
    }

    private String body(FileConfiguration config, String fallback) {
        // A list body is joined with newlines, so [a, b] becomes "a\nb"; otherwise the plain
        // string or the fallback is used.
        if (config.isList("body")) return String.join("\n", config.getStringList("body"));
        return config.getString("body", fallback);
    }

    private int clamp(int value, int min, int max) {
        // Bounds value to the range from min to max, e.g. clamp(90, 80, 200) gives 90 and
        // clamp(50, 80, 200) gives 80.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Resolved text and sizes for one dialog; the button labels still carry their {good} and {bad}
     * placeholders.
     */
    public record DialogText(
            String title,
            String body,
            String fieldLabel,
            String initialValue,
            String confirm,
            String cancel,
            int bodyWidth,
            int inputWidth,
            int buttonWidth,
            int maxLength
    ) {
    }
}
