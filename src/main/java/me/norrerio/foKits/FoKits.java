/*
 * Wires the plugin's services on enable: settings and messages first, then the chat prompt
 * listener, the dialog files and the close flags, and last the input service built from all of
 * them. Reload and disable then act on these same instances in a fixed order.
 */
package me.norrerio.foKits;

import me.norrerio.foKits.config.PluginSettings;
import me.norrerio.foKits.input.DialogConfigService;
import me.norrerio.foKits.input.InputGuiService;
import me.norrerio.foKits.input.InputGuiServices;
import me.norrerio.foKits.input.NativeDialogCloseSuppressions;
import me.norrerio.foKits.service.MessageService;
import me.norrerio.foKits.service.PromptService;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class FoKits extends JavaPlugin {
    private MessageService messages;
    private DialogConfigService dialogs;
    private NativeDialogCloseSuppressions closeSuppressions;
    private InputGuiService inputService;

    @Override
    public void onEnable() {
        // Writes config.yml only if it is absent, before the settings and services read it.
        saveDefaultConfig();
        messages = new MessageService(this, new PluginSettings(this));
        PromptService prompts = new PromptService(this, messages);
        // The listener is registered before any prompt can be asked, so chat answers are caught.
        Bukkit.getPluginManager().registerEvents(prompts, this);
        dialogs = new DialogConfigService(this);
        // The files are loaded before the input service is created with this service.
        dialogs.load();
        closeSuppressions = new NativeDialogCloseSuppressions(this);
        inputService = InputGuiServices.create(this, prompts, messages, dialogs, closeSuppressions);
    }

    @Override
    public void onDisable() {
        // The service is closed before the flags are cleared; as the tests check, no close flag
        // from an earlier ask survives the stop.
        inputService.close();
        closeSuppressions.clearAll();
    }

    /** /fokits reload; plugin.yml keeps it behind fokits.admin. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other arguments return false, and the server then replies with the command's usage.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) return false;
        // The config first, so that the input service reads the new native-dialog settings.
        reloadConfig();
        // The dialog files are reread before the input service reloads, which also restores
        // dialogs after a failure and re-arms the fallback warning.
        dialogs.reload();
        inputService.reload();
        messages.send(sender, "reloaded");
        return true;
    }

    /** How the kit screens ask a player for text. */
    public InputGuiService inputService() {
        return inputService;
    }

    /** The kit screens consume these flags when an inventory closes. */
    public NativeDialogCloseSuppressions closeSuppressions() {
        return closeSuppressions;
    }
}
