/*
 * Builds the input service the plugin uses: it always creates a chat fallback and adds the Paper
 * dialog implementation when detection finds the dialog API and the implementation constructs
 * without error. A construction failure is logged and recorded as unsupported, so the returned
 * wrapper uses chat instead.
 */
package me.norrerio.foKits.input;

import me.norrerio.foKits.service.MessageService;
import me.norrerio.foKits.service.PromptService;

import org.bukkit.plugin.java.JavaPlugin;

public final class InputGuiServices {
    /**
     * The named class needs a public constructor that takes plugin, messages, dialogs and
     * suppressions in this order; otherwise construction fails and chat is used.
     */
    private static final String PAPER_SERVICE_CLASS = "me.norrerio.foKits.input.paper.PaperDialogInputGuiService";

    /**
     * Static factory only; the class is never instantiated.
     */
    private InputGuiServices() {}

    public static InputGuiService create(
            JavaPlugin plugin,
            PromptService prompts,
            MessageService messages,
            DialogConfigService dialogs,
            NativeDialogCloseSuppressions closeSuppressions
    ) {
        ChatPromptInputGuiService chatFallback = new ChatPromptInputGuiService(prompts);
        NativeDialogSupport support = NativeDialogSupport.detect(plugin);
        InputGuiService nativeDialogs = null;

        if (support.supported()) {
            // Loaded reflectively so the Paper dialog classes are only linked when the server provides them.
            try {
                Class<?> implementation = Class.forName(PAPER_SERVICE_CLASS);
                nativeDialogs = (InputGuiService) implementation.getConstructor(
                        JavaPlugin.class,
                        MessageService.class,
                        DialogConfigService.class,
                        NativeDialogCloseSuppressions.class
                ).newInstance(plugin, messages, dialogs, closeSuppressions);
            } catch (ReflectiveOperationException | LinkageError exception) {
                plugin.getLogger().warning("Native dialogs failed to initialize; using chat input fallback: " + exception.getMessage());
                // Records the implementation class as missing, so the wrapper's reload warning
                // names it.
                support = new NativeDialogSupport(false, PAPER_SERVICE_CLASS);
            }
        }

        // nativeDialogs is null whenever native support was not established, and the wrapper then
        // treats the server as unsupported.
        return new NativeAwareInputGuiService(plugin, messages, chatFallback, nativeDialogs, support);
    }
}
