/*
 * Checks whether the Paper and Adventure dialog classes load from the plugin's class loader, and
 * whether Player is an Audience that declares showDialog. The result carries the first class that
 * failed, or a method reference, so callers can log why dialogs are unavailable. Classes are
 * loaded without initialization.
 */
package me.norrerio.foKits.input;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public record NativeDialogSupport(boolean supported, String missingClass) {
    /**
     * Checked in this order, and detection stops at the first class that fails to load.
     */
    private static final List<String> REQUIRED_CLASSES = List.of(
            "io.papermc.paper.dialog.Dialog",
            "io.papermc.paper.registry.data.dialog.DialogBase",
            "io.papermc.paper.registry.data.dialog.type.DialogType",
            "io.papermc.paper.registry.data.dialog.input.DialogInput",
            "io.papermc.paper.registry.data.dialog.action.DialogAction",
            "net.kyori.adventure.audience.Audience",
            "net.kyori.adventure.dialog.DialogLike"
    );

    public static NativeDialogSupport detect(JavaPlugin plugin) {
        ClassLoader classLoader = plugin.getClass().getClassLoader();
        for (String className : REQUIRED_CLASSES) {
            try {
                // With initialize set to false, the class is loaded without running its static
                // initializers.
                Class.forName(className, false, classLoader);
            } catch (ClassNotFoundException | LinkageError exception) {
                return new NativeDialogSupport(false, className);
            }
        }

        // Players must be audiences that can show dialogs.
        try {
            Class<?> playerClass = Class.forName("org.bukkit.entity.Player", false, classLoader);
            Class<?> audienceClass = Class.forName("net.kyori.adventure.audience.Audience", false, classLoader);
            Class<?> dialogLikeClass = Class.forName("net.kyori.adventure.dialog.DialogLike", false, classLoader);
            // Only the presence of the method matters; if it is missing, NoSuchMethodException is
            // caught below.
            audienceClass.getMethod("showDialog", dialogLikeClass);
            // supported is false here with a blank missingClass when Player does not extend
            // Audience.
            return new NativeDialogSupport(audienceClass.isAssignableFrom(playerClass), "");
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError exception) {
            return new NativeDialogSupport(false, "net.kyori.adventure.audience.Audience#showDialog");
        }
    }
}
