/*
 * Lists ten GUI kinds: two prefixed for players and eight prefixed for admins.
 */
package me.norrerio.foKits.gui;

public enum GuiType {
    PLAYER_KITS,
    PLAYER_PREVIEW,
    ADMIN_ROOT,
    ADMIN_KIT_LIST,
    ADMIN_KIT_SETTINGS,
    ADMIN_ITEM_EDITOR,
    ADMIN_ICON_ITEM_EDITOR,
    ADMIN_CLAIMED_ITEM_EDITOR,
    ADMIN_PLAYER_GUI_LAYOUT_EDITOR,
    ADMIN_GUI_SETTINGS
}
