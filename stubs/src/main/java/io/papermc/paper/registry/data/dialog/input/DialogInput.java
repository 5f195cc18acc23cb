package io.papermc.paper.registry.data.dialog.input;

import net.kyori.adventure.text.Component;

/** Stand-in for Paper's text DialogInput; it is its own builder. Its field takes any text and is not drawn. */
public final class DialogInput {
    private final String key;
    private final Component label;
    private String initial = "";

    private DialogInput(String key, Component label) {
        this.key = key;
        this.label = label;
    }

    public static DialogInput text(String key, Component label) {
        return new DialogInput(key, label);
    }

    public DialogInput initial(String initial) {
        this.initial = initial;
        return this;
    }

    public DialogInput maxLength(int maxLength) {
        return this;
    }

    public DialogInput width(int width) {
        return this;
    }

    /**
     * Returns this builder, where Paper builds a separate TextDialogInput.
     */
    public DialogInput build() {
        return this;
    }

    public String key() {
        return key;
    }

    public Component label() {
        return label;
    }

    public String initial() {
        return initial;
    }
}
