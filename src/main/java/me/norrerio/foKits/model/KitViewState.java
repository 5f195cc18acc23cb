/*
 * Display states for a kit: one available state and five blocked states.
 */
package me.norrerio.foKits.model;

public enum KitViewState {
    AVAILABLE,
    COOLDOWN,
    NO_PERMISSION,
    CLAIMED_ONCE,
    DISABLED,
    WORLD_BLOCKED
}
