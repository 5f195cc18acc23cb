/*
 * Outcomes of a claim attempt: one success value and six refusal reasons.
 */
package me.norrerio.foKits.model;

public enum ClaimResultType {
    SUCCESS,
    DISABLED,
    MISSING_PERMISSION,
    WORLD_BLOCKED,
    COOLDOWN,
    CLAIMED_ONCE,
    NO_SPACE
}
