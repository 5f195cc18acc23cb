/*
 * Keeps a concurrent set of player ids whose next inventory close is to be ignored. consume both
 * tests and removes a mark, so each mark is honoured at most once. clearLater schedules removal
 * after a tick delay, which drops a mark that was never consumed.
 */
package me.norrerio.foKits.input;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class NativeDialogCloseSuppressions {
    private final JavaPlugin plugin;
    private final Set<UUID> suppressNextClose = ConcurrentHashMap.newKeySet();

    public NativeDialogCloseSuppressions(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true; marking a player who is already marked changes nothing.
     */
    public boolean suppressNextInventoryClose(Player player) {
        suppressNextClose.add(player.getUniqueId());
        return true;
    }

    public boolean consume(Player player) {
        return suppressNextClose.remove(player.getUniqueId());
    }

    public void clear(Player player) {
        suppressNextClose.remove(player.getUniqueId());
    }

    public void clearLater(Player player, long ticks) {
        // Runs on the server scheduler after the given ticks and removes whatever mark exists
        // then, even one added after the task was scheduled.
        Bukkit.getScheduler().runTaskLater(plugin, () -> clear(player), ticks);
    }

    public void clearAll() {
        suppressNextClose.clear();
    }
}
