/*
 * Looks up message templates in the plugin config and turns them into colored text for command
 * senders. format merges the color tokens and a prefix with the caller's replacements and
 * substitutes them. It then runs a second pass with only the color tokens and colorizes the
 * result. send combines a config lookup with format.
 */
package me.norrerio.foKits.service;

import java.util.HashMap;
import java.util.Map;

import me.norrerio.foKits.config.PluginSettings;
import me.norrerio.foKits.util.ColorUtil;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class MessageService {
    private final JavaPlugin plugin;
    private final PluginSettings settings;

    public MessageService(JavaPlugin plugin, PluginSettings settings) {
        this.plugin = plugin;
        this.settings = settings;
    }

    public void send(CommandSender sender, String key) {
        send(sender, key, Map.of());
    }

    public void send(CommandSender sender, String key, Map<String, String> replacements) {
        // An unknown key falls back to a visible error line that names the key, instead of sending
        // nothing.
        String raw = plugin.getConfig().getString("messages." + key, "{prefix}{bad}Missing message: " + key);
        sender.sendMessage(format(raw, replacements));
    }

    public String format(String input) {
        return format(input, Map.of());
    }

    public String format(String input, Map<String, String> replacements) {
        Map<String, String> tokens = baseTokens();
        // Caller replacements are added last, so they override any base token with the same name,
        // including {prefix} and the color tokens.
        tokens.putAll(replacements);
        String out = ColorUtil.applyTokens(input, tokens);
        // The second pass resolves color tokens still present after the first, such as a {good}
        // carried in by a replacement value.
        out = ColorUtil.applyTokens(out, colorTokens());
        return ColorUtil.colorize(out);
    }

    /**
     * Returns a new mutable map on each call, so callers such as baseTokens can add entries
     * without affecting later calls.
     */
    public Map<String, String> colorTokens() {
        Map<String, String> map = new HashMap<>();
        map.put("{theme}", settings.themeColor());
        map.put("{muted}", settings.mutedColor());
        map.put("{white}", settings.whiteColor());
        map.put("{good}", settings.goodColor());
        map.put("{bad}", settings.badColor());
        return map;
    }

    private Map<String, String> baseTokens() {
        Map<String, String> map = new HashMap<>(colorTokens());
        // The prefix has its own color tokens filled in first, so {prefix} inserts text that is
        // already expanded.
        String prefix = ColorUtil.applyTokens(settings.prefix(), map);
        map.put("{prefix}", prefix);
        return map;
    }
}
