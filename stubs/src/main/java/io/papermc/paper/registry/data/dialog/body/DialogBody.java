package io.papermc.paper.registry.data.dialog.body;

import net.kyori.adventure.text.Component;

/** Stand-in for Paper's DialogBody: a plain message of a given width. */
public record DialogBody(Component contents, int width) {
    public static DialogBody plainMessage(Component contents, int width) {
        return new DialogBody(contents, width);
    }
}
