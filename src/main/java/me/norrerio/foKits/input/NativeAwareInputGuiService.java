/*
 * Routes each input request either to native dialogs or to the chat fallback. reload recomputes
 * useNativeDialogs from the config flags and from whether the server supports dialogs and an
 * implementation exists; the constructor calls reload, so the plugin config is read on creation.
 * If a native open throws, native use stays off until the next reload, and that request and later
 * ones go to chat. Admins get a chat notice once per reload when input falls back while native
 * dialogs are enabled in config.
 */
package me.norrerio.foKits.input;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import me.norrerio.foKits.service.MessageService;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class NativeAwareInputGuiService implements InputGuiService {
    private final JavaPlugin plugin;
    private final MessageService messages;
    private final ChatPromptInputGuiService chatFallback;
    private final InputGuiService nativeDialogs;
    /**
     * Fixed at construction: true only if detection passed and an implementation was built.
     */
    private final boolean serverSupportsNativeDialogs;
    private final String missingClass;
    /**
     * Players already warned since the last reload; add returning true marks the first warning.
     */
    private final Set<UUID> warnedPlayers = ConcurrentHashMap.newKeySet();

    /**
     * These flags are recomputed by reload, and a native failure also clears useNativeDialogs.
     */
    private boolean configAllowsNativeDialogs;
    private boolean warnOnFallback;
    private boolean useNativeDialogs;
    private boolean nativeRuntimeFailed;

    public NativeAwareInputGuiService(
            JavaPlugin plugin,
            MessageService messages,
            ChatPromptInputGuiService chatFallback,
            InputGuiService nativeDialogs,
            NativeDialogSupport support
    ) {
        this.plugin = plugin;
        this.messages = messages;
        this.chatFallback = chatFallback;
        this.nativeDialogs = nativeDialogs;
        this.serverSupportsNativeDialogs = support.supported() && nativeDialogs != null;
        this.missingClass = support.missingClass();
        reload();
    }

    @Override
    public void openInput(Player player, InputPrompt prompt, Consumer<String> onSubmit, Runnable onCancel) {
        if (useNativeDialogs) {
            try {
                nativeDialogs.openInput(player, prompt, onSubmit, onCancel);
                return;
            } catch (RuntimeException | LinkageError exception) {
                // Setting both flags makes later calls skip native input and lets the fallback
                // warning fire even on supported servers.
                useNativeDialogs = false;
                nativeRuntimeFailed = true;
                plugin.getLogger().warning("Native dialog input failed for " + player.getName() + ". Falling back to chat input: " + exception.getMessage());
            }
        }

        // Reached when native input is off or has just thrown; the same request is then served
        // through chat.
        warnPlayerFallback(player);
        chatFallback.openInput(player, prompt, onSubmit, onCancel);
    }

    @Override
    public void reload() {
        configAllowsNativeDialogs = plugin.getConfig().getBoolean("native-dialogs.enabled", true);
        warnOnFallback = plugin.getConfig().getBoolean("native-dialogs.warn-on-fallback", true);
        // A reload gives native dialogs another try after a runtime failure.
        nativeRuntimeFailed = false;
        useNativeDialogs = configAllowsNativeDialogs && serverSupportsNativeDialogs;
        // Clearing the set lets each admin be warned again after a reload.
        warnedPlayers.clear();

        if (nativeDialogs != null) nativeDialogs.reload();
        if (useNativeDialogs) {
            plugin.getLogger().info("Native dialogs enabled.");
        } else if (configAllowsNativeDialogs) {
            // A blank missingClass gives the generic reason; otherwise the stored name is
            // reported, such as the Paper implementation class after its construction failed.
            String reason = missingClass == null || missingClass.isBlank() ? "Paper Dialog API is unavailable" : "missing " + missingClass;
            plugin.getLogger().warning("Native dialogs are enabled but unsupported (" + reason + "). Using chat input fallback.");
        }
    }

    @Override
    public void close() {
        chatFallback.close();
        if (nativeDialogs != null) nativeDialogs.close();
        warnedPlayers.clear();
    }

    @Override
    public boolean usesNativeDialogs() {
        return useNativeDialogs;
    }

    // Tells each admin once per reload that input fell back to chat.
    private void warnPlayerFallback(Player player) {
        // Warns only when config enables native dialogs, warnings are on, and native input is
        // unsupported or has failed at runtime.
        if (!configAllowsNativeDialogs || (!nativeRuntimeFailed && serverSupportsNativeDialogs) || !warnOnFallback) return;
        if (!player.hasPermission("fokits.admin")) return;
        // add returns false for a player already in the set, so each admin sees the message once.
        if (warnedPlayers.add(player.getUniqueId())) messages.send(player, "native-dialogs-fallback");
    }
}
