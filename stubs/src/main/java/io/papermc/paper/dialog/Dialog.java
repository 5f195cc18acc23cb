package io.papermc.paper.dialog;

import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.util.function.Consumer;

import net.kyori.adventure.dialog.DialogLike;

/** Stand-in for Paper's Dialog: the base and type that its builder was given. */
public final class Dialog implements DialogLike {
    private DialogBase base;
    private DialogType type;

    private Dialog() {}

    /**
     * The builder gets the dialog itself, where Paper passes a registry builder factory.
     */
    public static Dialog create(Consumer<Dialog> builder) {
        Dialog dialog = new Dialog();
        builder.accept(dialog);
        return dialog;
    }

    public Dialog empty() {
        return this;
    }

    public Dialog base(DialogBase base) {
        this.base = base;
        return this;
    }

    public Dialog type(DialogType type) {
        this.type = type;
        return this;
    }

    public DialogBase base() {
        return base;
    }

    public DialogType type() {
        return type;
    }
}
