package me.norrerio.foKits.config;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The prefix and colours from config.yml. Each is read on every call, so a config reload applies at
 * once.
 */
public final class PluginSettings {
    private final JavaPlugin plugin;

    public PluginSettings(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public String prefix() {
        return plugin.getConfig().getString("prefix", "");
    }

    public String themeColor() {
        return color("theme");
    }

    public String mutedColor() {
        return color("muted");
    }

    public String whiteColor() {
        return color("white");
    }

    public String goodColor() {
        return color("good");
    }

    public String badColor() {
        return color("bad");
    }

    private String color(String name) {
        return plugin.getConfig().getString("colors." + name, "");
    }
}
