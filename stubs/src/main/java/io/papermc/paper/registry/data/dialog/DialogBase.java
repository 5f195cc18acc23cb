package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;

import java.util.List;

import net.kyori.adventure.text.Component;

/** Stand-in for Paper's DialogBase; it is its own builder. The stand-in player has no escape key or pause menu. */
public final class DialogBase {
    private final Component title;
    private List<DialogBody> body = List.of();
    private List<DialogInput> inputs = List.of();

    private DialogBase(Component title) {
        this.title = title;
    }

    public static DialogBase builder(Component title) {
        return new DialogBase(title);
    }

    public DialogBase body(List<DialogBody> body) {
        this.body = body;
        return this;
    }

    public DialogBase inputs(List<DialogInput> inputs) {
        this.inputs = inputs;
        return this;
    }

    /**
     * Ignored here, like pause and afterAction; Paper's builder keeps all three.
     */
    public DialogBase canCloseWithEscape(boolean canCloseWithEscape) {
        return this;
    }

    public DialogBase pause(boolean pause) {
        return this;
    }

    public DialogBase afterAction(DialogAfterAction afterAction) {
        return this;
    }

    public DialogBase build() {
        return this;
    }

    public Component title() {
        return title;
    }

    public List<DialogBody> body() {
        return body;
    }

    public List<DialogInput> inputs() {
        return inputs;
    }

    /** The stand-in player closes a dialog after each click. */
    public enum DialogAfterAction {
        /**
         * Paper also has NONE and WAIT_FOR_RESPONSE.
         */
        CLOSE
    }
}
