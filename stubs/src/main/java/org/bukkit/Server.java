package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Paper server on one folder: it loads plug-ins through their plugin.yml, lets
 * players join, chat and type commands, and lets ticks pass. The host (a test or the example)
 * drives it from one thread.
 */
public final class Server {
    final BukkitScheduler scheduler = new BukkitScheduler();
    final PluginManager pluginManager = new PluginManager();
    private final File folder;
    private final Map<JavaPlugin, FileConfiguration> plugins = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    /** Loads the plug-in whose plugin.yml the class loader holds, with its data folder plugins/NAME/, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        FileConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name", null);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main", null)).getConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        plugins.put(plugin, description);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plug-in. */
    public void stop() {
        plugins.keySet().forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public Player join(Player player) {
        players.add(player);
        return player;
    }

    /** The line reaches every online player unless a listener cancels the chat event. */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        for (Player other : players) {
            if (other.isOnline()) other.sendMessage("<" + player.getName() + "> " + message);
        }
    }

    /** Runs "/LINE" for the plug-in that declares the command, if the player has its permission. */
    public void command(Player player, String line) {
        String[] words = line.trim().split("\\s+");
        String path = "commands." + words[0];
        for (Map.Entry<JavaPlugin, FileConfiguration> entry : plugins.entrySet()) {
            FileConfiguration description = entry.getValue();
            if (description.get(path) == null) continue;
            String permission = description.getString(path + ".permission", null);
            if (permission != null && !player.hasPermission(permission)) {
                player.sendMessage("You do not have permission to use /" + words[0] + ".");
            } else if (!entry.getKey().onCommand(player, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                player.sendMessage(description.getString(path + ".usage", "/" + words[0]));
            }
            return;
        }
        player.sendMessage("Unknown command: /" + words[0]);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }
}
