package me.norrerio.foKits.service;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks a player for text in chat: the player's next chat line is the answer, and "cancel" backs
 * out.
 */
public final class PromptService implements Listener {
    private final JavaPlugin plugin;
    private final MessageService messages;
    private final Map<UUID, Pending> waiting = new ConcurrentHashMap<>();

    public PromptService(JavaPlugin plugin, MessageService messages) {
        this.plugin = plugin;
        this.messages = messages;
    }

    public void ask(Player player, String prompt, Consumer<String> onSubmit, Runnable onCancel) {
        waiting.put(player.getUniqueId(), new Pending(onSubmit, onCancel));
        player.sendMessage(messages.format(prompt));
    }

    public void clear() {
        waiting.clear();
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Pending pending = waiting.remove(event.getPlayer().getUniqueId());
        if (pending == null) return;
        // The answer is not chat, so no other player sees it.
        event.setCancelled(true);
        Player player = event.getPlayer();
        String answer = event.getMessage().trim();
        // Chat arrives off the server thread; the callbacks run on it, as the dialog's do.
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (answer.equalsIgnoreCase("cancel")) {
                messages.send(player, "prompt-cancelled");
                pending.onCancel().run();
            } else {
                pending.onSubmit().accept(answer);
            }
        });
    }

    private record Pending(Consumer<String> onSubmit, Runnable onCancel) {
    }
}
