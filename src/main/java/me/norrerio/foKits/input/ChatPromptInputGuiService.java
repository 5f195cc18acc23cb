/*
 * Collects text input through chat by closing the inventory and passing each prompt's chat text
 * and callbacks to the prompt service; it never reports native dialogs.
 */
package me.norrerio.foKits.input;

import java.util.function.Consumer;

import me.norrerio.foKits.service.PromptService;

import org.bukkit.entity.Player;

public final class ChatPromptInputGuiService implements InputGuiService {
    private final PromptService prompts;

    public ChatPromptInputGuiService(PromptService prompts) {
        this.prompts = prompts;
    }

    @Override
    public void openInput(Player player, InputPrompt prompt, Consumer<String> onSubmit, Runnable onCancel) {
        // Closed first so the player can type into chat while the prompt waits.
        player.closeInventory();
        prompts.ask(player, prompt.chatPrompt(), onSubmit, onCancel);
    }

    @Override
    public void reload() {}

    @Override
    public void close() {
        // Shutdown is delegated to the prompt service's clear, and reload has nothing to refresh.
        prompts.clear();
    }

    @Override
    public boolean usesNativeDialogs() {
        return false;
    }
}
