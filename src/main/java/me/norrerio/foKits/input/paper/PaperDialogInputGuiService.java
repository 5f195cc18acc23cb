/*
 * Shows a Paper native dialog that asks a player for one line of text and passes the result to
 * callbacks supplied by the caller. openInput builds the title, body, input field and two buttons
 * from the configured DialogText, fills {current}, {format} and {setting} from the prompt, and
 * then shows the dialog. Each button's click is moved back to the main thread by runSync. There
 * the confirm button passes the trimmed field text to onSubmit, and the cancel button sends the
 * prompt-cancelled message and runs onCancel. Close suppression is requested before the player's
 * inventory is closed, and it is released either a few ticks after showing or at once if building
 * or showing fails.
 */
package me.norrerio.foKits.input.paper;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.dialog.DialogResponseView;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.norrerio.foKits.input.DialogConfigService;
import me.norrerio.foKits.input.InputGuiService;
import me.norrerio.foKits.input.InputPrompt;
import me.norrerio.foKits.input.NativeDialogCloseSuppressions;
import me.norrerio.foKits.service.MessageService;
import me.norrerio.foKits.util.ColorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class PaperDialogInputGuiService implements InputGuiService {
    /**
     * Key of the single text input; readInput reads the submitted value back under the same key.
     */
    private static final String INPUT_KEY = "value";
    /**
     * Delay in server ticks before the close suppression set in openInput is cleared.
     */
    private static final long CLOSE_SUPPRESSION_TICKS = 5L;
    /**
     * Parses the section-sign text produced by MessageService.format into components, accepting
     * hex colors written in the repeated §x form.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.builder()
        .character('§')
        .hexColors()
        .useUnusualXRepeatedCharacterHexFormat()
        .build();

    private final JavaPlugin plugin;
    private final MessageService messages;
    private final DialogConfigService dialogs;
    private final NativeDialogCloseSuppressions closeSuppressions;

    public PaperDialogInputGuiService(
        JavaPlugin plugin,
        MessageService messages,
        DialogConfigService dialogs,
        NativeDialogCloseSuppressions closeSuppressions
    ) {
        this.plugin = plugin;
        this.messages = messages;
        this.dialogs = dialogs;
        this.closeSuppressions = closeSuppressions;
    }

    @Override
    public void openInput(Player player, InputPrompt prompt, Consumer<String> onSubmit, Runnable onCancel) {
        DialogConfigService.DialogText text = dialogs.text(prompt);
        Map<String, String> replacements = replacements(prompt);
        // Requested before closeInventory below, so the close that call causes happens while
        // suppression is active; the returned flag decides whether this method must undo it later.
        boolean suppressedClose = closeSuppressions.suppressNextInventoryClose(player);
        try {
            // Close any open inventory before showing the dialog.
            player.closeInventory();
            // Escape is disabled, so the player can leave the dialog only through the two buttons,
            // and afterAction CLOSE shuts it after either one is clicked.
            Dialog dialog = Dialog.create(builder -> builder.empty()
                .base(DialogBase.builder(component(text.title(), replacements))
                    .body(List.of(DialogBody.plainMessage(component(text.body(), replacements), text.bodyWidth())))
                    .inputs(List.of(DialogInput.text(INPUT_KEY, component(text.fieldLabel(), replacements))
                        .initial(apply(text.initialValue(), replacements))
                        .maxLength(text.maxLength())
                        .width(text.inputWidth())
                        .build()))
                    .canCloseWithEscape(false)
                    .pause(false)
                    .afterAction(DialogBase.DialogAfterAction.CLOSE)
                    .build())
                .type(DialogType.confirmation(
                    button(text.confirm(), text.buttonWidth(), replacements, response -> runSync(player, () -> onSubmit.accept(readInput(response)))),
                    button(text.cancel(), text.buttonWidth(), replacements, response -> runSync(player, () -> {
                        messages.send(player, "prompt-cancelled");
                        onCancel.run();
                    }))
                )));
            player.showDialog(dialog);
            if (suppressedClose) {
                // Cleared after a delay rather than at once, which leaves a few ticks in which the
                // suppression still applies after the dialog appears.
                closeSuppressions.clearLater(player, CLOSE_SUPPRESSION_TICKS);
            }
        } catch (RuntimeException | LinkageError exception) {
            if (suppressedClose) {
                closeSuppressions.clear(player);
            }
            throw exception;
        }
    }

    @Override
    public void reload() {
        // Native Paper dialogs are opened on demand; there is no retained UI object to rebuild here.
    }

    /**
     * Holds nothing that needs releasing.
     */
    @Override
    public void close() {
    }

    @Override
    public boolean usesNativeDialogs() {
        return true;
    }

    /**
     * Each button callback can fire at most once and stops working five minutes after the dialog
     * is built; a click after that never reaches onSubmit or onCancel.
     */
    private ActionButton button(String label, int width, Map<String, String> replacements, Consumer<DialogResponseView> callback) {
        return ActionButton.builder(component(label, replacements))
            .width(width)
            .action(DialogAction.customClick((response, audience) -> callback.accept(response), ClickCallback.Options.builder()
                .uses(1)
                .lifetime(Duration.ofMinutes(5L))
                .build()))
            .build();
    }

    /**
     * Moves button handling to the main server thread on a later tick; if the player has logged
     * off by then, the action is dropped and neither callback runs.
     */
    private void runSync(Player player, Runnable runnable) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (player.isOnline()) {
                runnable.run();
            }
        });
    }

    /**
     * Missing input becomes an empty string and surrounding spaces are removed, so "  12 " submits
     * "12".
     */
    private String readInput(DialogResponseView response) {
        String value = response.getText(INPUT_KEY);
        return value == null ? "" : value.trim();
    }

    /**
     * Null config text is treated as empty; placeholders and color tokens are resolved by
     * MessageService before parsing.
     */
    private Component component(String raw, Map<String, String> replacements) {
        return LEGACY.deserialize(messages.format(raw == null ? "" : raw, replacements));
    }

    /**
     * Only substitutes tokens without colorizing, so the field's initial value stays plain text.
     */
    private String apply(String raw, Map<String, String> replacements) {
        return ColorUtil.applyTokens(raw == null ? "" : raw, replacements);
    }

    /**
     * Null prompt fields become empty strings because Map.of rejects null values with a
     * NullPointerException.
     */
    private Map<String, String> replacements(InputPrompt prompt) {
        return Map.of(
            "{current}", prompt.currentValue() == null ? "" : prompt.currentValue(),
            "{format}", prompt.format() == null ? "" : prompt.format(),
            "{setting}", prompt.title() == null ? "" : prompt.title()
        );
    }
}
