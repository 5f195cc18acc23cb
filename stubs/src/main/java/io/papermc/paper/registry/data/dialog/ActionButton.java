package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.action.DialogAction;

import net.kyori.adventure.text.Component;

/** Stand-in for Paper's ActionButton; it is its own builder. Nothing is drawn, so the width is not kept. */
public final class ActionButton {
    private final Component label;
    private DialogAction action;

    private ActionButton(Component label) {
        this.label = label;
    }

    public static ActionButton builder(Component label) {
        return new ActionButton(label);
    }

    public ActionButton width(int width) {
        return this;
    }

    public ActionButton action(DialogAction action) {
        this.action = action;
        return this;
    }

    public ActionButton build() {
        return this;
    }

    public Component label() {
        return label;
    }

    public DialogAction action() {
        return action;
    }
}
