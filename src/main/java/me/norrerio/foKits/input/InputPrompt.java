package me.norrerio.foKits.input;

/**
 * What to ask a player for: the dialog id picks the dialog file, and chatPrompt is sent instead when
 * input goes through chat.
 */
public record InputPrompt(
        String dialogId,
        String title,
        String body,
        String fieldLabel,
        String currentValue,
        String format,
        int maxLength,
        String chatPrompt
) {
}
