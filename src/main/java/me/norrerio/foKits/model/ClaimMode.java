/*
 * How often a kit may be claimed: after cooldowns or once.
 */
package me.norrerio.foKits.model;

public enum ClaimMode {
    COOLDOWN,
    ONE_TIME
}
