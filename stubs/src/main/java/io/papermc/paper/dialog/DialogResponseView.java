package io.papermc.paper.dialog;

/** Stand-in for Paper's DialogResponseView: what the player entered, by input key. */
public interface DialogResponseView {
    String getText(String key);
}
