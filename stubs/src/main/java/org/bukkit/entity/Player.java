package org.bukkit.entity;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.dialog.DialogLike;

import org.bukkit.command.CommandSender;

/** Stand-in for a player: keeps the messages it receives and the dialog shown to it. */
public class Player implements CommandSender, Audience {
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private boolean online = true;
    private DialogLike dialog;

    public Player(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** The messages received so far, oldest first. */
    public List<String> messages() {
        return messages;
    }

    /** No inventory is open on the stand-in, so nothing closes. */
    public void closeInventory() {}

    @Override
    public void showDialog(DialogLike dialog) {
        this.dialog = dialog;
    }

    /** The dialog on screen, or null. */
    public DialogLike dialog() {
        return dialog;
    }

    /** Types text into the shown dialog's field and clicks its confirm or cancel button; the dialog closes. */
    public void click(boolean confirm, String text) {
        Dialog shown = (Dialog) dialog;
        dialog = null;
        String field = shown.base().inputs().get(0).key();
        ActionButton button = confirm ? shown.type().yes() : shown.type().no();
        button.action().callback().accept(key -> key.equals(field) ? text : null, this);
    }
}
