package io.papermc.paper.registry.data.dialog.action;

import io.papermc.paper.dialog.DialogResponseView;

import java.util.function.BiConsumer;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;

/** Stand-in for Paper's DialogAction: the callback that a button's click runs. */
public record DialogAction(BiConsumer<DialogResponseView, Audience> callback, ClickCallback.Options options) {
    /**
     * Takes a BiConsumer where Paper takes its own DialogActionCallback.
     */
    public static DialogAction customClick(BiConsumer<DialogResponseView, Audience> callback, ClickCallback.Options options) {
        return new DialogAction(callback, options);
    }
}
