/*
 * Contract for asking a player for one line of text, plus reload, shutdown and a native-dialog
 * flag.
 */
package me.norrerio.foKits.input;

import java.util.function.Consumer;

import org.bukkit.entity.Player;

public interface InputGuiService {
    void openInput(Player player, InputPrompt prompt, Consumer<String> onSubmit, Runnable onCancel);

    void reload();

    void close();

    boolean usesNativeDialogs();
}
