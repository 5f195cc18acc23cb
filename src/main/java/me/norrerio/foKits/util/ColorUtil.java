package me.norrerio.foKits.util;

import java.util.Map;
import java.util.regex.Pattern;

public final class ColorUtil {
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    private ColorUtil() {
    }

    public static String applyTokens(String text, Map<String, String> tokens) {
        String output = text;
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            output = output.replace(token.getKey(), token.getValue());
        }
        return output;
    }

    /**
     * Turns &-codes into §-codes, and &#RRGGBB into §x§R§R§G§G§B§B, the hex form that the dialog
     * service's serializer decodes.
     */
    public static String colorize(String text) {
        String hex = HEX.matcher(text).replaceAll(match -> "§x" + match.group(1).replaceAll(".", "§$0"));
        return hex.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
