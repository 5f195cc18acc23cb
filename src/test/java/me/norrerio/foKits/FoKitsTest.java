/*
 * Before each test, starts a fresh server in a temporary folder, loads the plugin from its
 * plugin.yml, and joins Alex (an admin) and Bob (not one). A filter on the FoKits logger copies
 * each log message into log and is removed after each test. Tests ask for input through the
 * plugin's service or one built by hand, record the outcome in submitted and cancelled, then drive
 * clicks, chat, commands and ticks, and check what players received.
 */
package me.norrerio.foKits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.DialogBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import me.norrerio.foKits.config.PluginSettings;
import me.norrerio.foKits.input.ChatPromptInputGuiService;
import me.norrerio.foKits.input.DialogConfigService;
import me.norrerio.foKits.input.DialogConfigService.DialogText;
import me.norrerio.foKits.input.InputGuiService;
import me.norrerio.foKits.input.InputPrompt;
import me.norrerio.foKits.input.NativeAwareInputGuiService;
import me.norrerio.foKits.input.NativeDialogSupport;
import me.norrerio.foKits.service.MessageService;
import me.norrerio.foKits.service.PromptService;

import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server enables it from its plugin.yml. */
class FoKitsTest {
    /**
     * The chat-fallback warning as it reads once colour codes are stripped.
     */
    private static final String FALLBACK = "FoKits » Native dialogs are unavailable, so input goes through chat. See the server log.";

    @TempDir
    File folder;
    private final Logger logger = Logger.getLogger("FoKits");
    private final List<String> log = new ArrayList<>();
    private Server server;
    private FoKits plugin;
    private Player alex;
    private Player bob;
    private String submitted;
    private boolean cancelled;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // The filter returns add's result, which is true, so records still reach the handlers as
        // well as the list.
        logger.setFilter(record -> log.add(record.getMessage()));
        server = new Server(folder);
        plugin = (FoKits) server.load(FoKits.class.getClassLoader());
        alex = server.join(new Player("Alex", Set.of("fokits.admin")));
        bob = server.join(new Player("Bob", Set.of()));
    }

    @AfterEach
    void stopCapture() {
        logger.setFilter(null);
    }

    private static InputPrompt prompt(String dialogId) {
        // The chat text carries {prefix}, which message formatting turns into "FoKits » ".
        return new InputPrompt(dialogId, "Display name", "Prompt body", "Prompt label", "Starter", "text", 32, "{prefix}Type it in chat.");
    }

    private void ask(InputGuiService service, Player player) {
        service.openInput(player, prompt("kit-search"), value -> submitted = value, () -> cancelled = true);
    }

    private void ask(Player player, String dialogId) {
        plugin.inputService().openInput(player, prompt(dialogId), value -> submitted = value, () -> cancelled = true);
    }

    private Path data(String path) {
        return folder.toPath().resolve("plugins/FoKits/" + path);
    }

    private void editConfig(String from, String to) throws IOException {
        // A plain text replace, so the from text must appear in config.yml exactly as written, or
        // the file stays unchanged.
        Files.writeString(data("config.yml"), Files.readString(data("config.yml")).replace(from, to));
    }

    private static List<String> read(Player player) {
        // Removes § and the character after it, so assertions compare plain text.
        return player.messages().stream().map(message -> message.replaceAll("§.", "")).toList();
    }

    private static String plain(Component component) {
        return LegacyComponentSerializer.legacySection().serialize(component).replaceAll("§.", "");
    }

    @Test
    void enablingWritesTheDefaultsKeepsEditedFilesAndDisablingClearsCloseFlags() throws Exception {
        assertTrue(Files.isRegularFile(data("config.yml")));
        // Enabling has written twelve dialog files.
        assertEquals(12, data("dialogs").toFile().list().length);
        assertEquals(List.of("Native dialogs enabled."), log);

        server.stop();
        Files.writeString(data("dialogs/kit-search.yml"), "title: Mine\n");
        // A new server over the same folder acts as a restart; the edited kit-search file must
        // survive it unchanged.
        server = new Server(folder);
        plugin = (FoKits) server.load(FoKits.class.getClassLoader());
        assertEquals("title: Mine\n", Files.readString(data("dialogs/kit-search.yml")));

        ask(alex, "kit-search");
        server.stop();
        // False because disabling cleared the flag that the ask had set.
        assertFalse(plugin.closeSuppressions().consume(alex));
    }

    @Test
    void aDialogShowsTheFileTextsAndHandsOnTheTrimmedAnswerOnTheNextTick() {
        ask(alex, "kit-display-name");
        DialogBase base = ((Dialog) alex.dialog()).base();
        assertEquals("Display name", plain(base.title()));
        // For kit-display-name, the body shows the prompt's current value and format on two lines.
        assertEquals("Current: Starter\nFormat: text", plain(base.body().get(0).contents()));
        assertEquals("Display name", plain(base.inputs().get(0).label()));
        assertEquals("Starter", base.inputs().get(0).initial());

        alex.click(true, "  Gold  ");
        assertNull(submitted);
        server.tick(1);
        assertEquals("Gold", submitted);
    }

    @Test
    void cancelSendsPromptCancelledAndNothingRunsForAPlayerWhoLeft() {
        ask(alex, "kit-search");
        alex.click(false, "");
        server.tick(1);
        assertTrue(cancelled);
        assertEquals(List.of("FoKits » Cancelled."), read(alex));

        ask(bob, "kit-search");
        bob.click(true, "Gold");
        bob.setOnline(false);
        server.tick(1);
        assertNull(submitted);
    }

    @Test
    void theNextInventoryCloseIsFlaggedForFiveTicks() {
        ask(alex, "kit-search");
        server.tick(5);
        assertFalse(plugin.closeSuppressions().consume(alex));
        ask(alex, "kit-search");
        server.tick(4);
        assertTrue(plugin.closeSuppressions().consume(alex));
    }

    @Test
    void withNativeDialogsOffTheNextChatLineIsTheAnswerUntilDisable() throws IOException {
        editConfig("enabled: true", "enabled: false");
        server.command(alex, "fokits reload");
        ask(alex, "kit-search");
        assertNull(alex.dialog());
        // Index 1, because index 0 holds the reload confirmation that Alex got from the command.
        assertEquals("FoKits » Type it in chat.", read(alex).get(1));

        server.chat(alex, "  Gold  ");
        server.tick(1);
        assertEquals("Gold", submitted);
        // Bob reads nothing, since the answer's chat event was cancelled.
        assertEquals(List.of(), bob.messages());

        ask(alex, "kit-search");
        server.chat(alex, "cancel");
        server.tick(1);
        assertTrue(cancelled);

        ask(alex, "kit-search");
        // After stop the pending prompt is gone, so "late" is ordinary chat: submitted stays
        // "Gold" and Bob reads the line.
        server.stop();
        server.chat(alex, "late");
        server.tick(1);
        assertEquals("Gold", submitted);
        assertEquals(List.of("<Alex> late"), bob.messages());
    }

    @Test
    void withoutTheDialogApiEachAdminIsWarnedOncePerReloadUnlessWarningsAreOff() throws IOException {
        MessageService messages = new MessageService(plugin, new PluginSettings(plugin));
        NativeAwareInputGuiService service = new NativeAwareInputGuiService(plugin, messages,
                new ChatPromptInputGuiService(new PromptService(plugin, messages)), null,
                new NativeDialogSupport(false, "io.papermc.paper.dialog.Dialog"));
        assertTrue(log.contains("Native dialogs are enabled but unsupported (missing io.papermc.paper.dialog.Dialog). Using chat input fallback."));

        // Two rounds of asks: Alex, an admin, is warned only once, and Bob, who is not an admin,
        // never is.
        for (int i = 0; i < 2; i++) {
            ask(service, alex);
            ask(service, bob);
        }
        assertNull(alex.dialog());
        assertEquals(1, Collections.frequency(read(alex), FALLBACK));
        assertFalse(read(bob).contains(FALLBACK));

        // A reload resets the once-per-reload record, so the next ask warns Alex a second time.
        service.reload();
        ask(service, alex);
        assertEquals(2, Collections.frequency(read(alex), FALLBACK));

        // With warn-on-fallback off, a reload and another ask add no warning, and the count stays
        // at two.
        editConfig("warn-on-fallback: true", "warn-on-fallback: false");
        plugin.reloadConfig();
        service.reload();
        ask(service, alex);
        assertEquals(2, Collections.frequency(read(alex), FALLBACK));
    }

    @Test
    void aFailingDialogSendsEveryoneToChatUntilTheReload() {
        Player broken = server.join(new Player("Cy", Set.of("fokits.admin")) {
            @Override
            public void showDialog(DialogLike dialog) {
                throw new IllegalStateException("no dialogs");
            }
        });
        ask(broken, "kit-search");
        assertTrue(log.contains("Native dialog input failed for Cy. Falling back to chat input: no dialogs"));
        // The warning comes first, then the chat prompt.
        assertEquals(List.of(FALLBACK, "FoKits » Type it in chat."), read(broken));
        assertFalse(plugin.closeSuppressions().consume(broken));

        ask(bob, "kit-search");
        assertNull(bob.dialog());
        server.command(alex, "fokits reload");
        ask(bob, "kit-search");
        assertNotNull(bob.dialog());
    }

    @Test
    void reloadAppliesEditedFilesForAdminsOnly() throws IOException {
        Files.writeString(data("dialogs/kit-search.yml"), "title: \"{theme}Find\"\n");
        editConfig("FoKits {muted}", "Kits {muted}");
        server.command(bob, "fokits reload");
        assertEquals(List.of("You do not have permission to use /fokits."), bob.messages());

        server.command(alex, "fokits reload");
        assertEquals(List.of("Kits » Config and dialog files reloaded."), read(alex));
        ask(alex, "kit-search");
        // The {theme} token is replaced by a colour, which plain then strips.
        assertEquals("Find", plain(((Dialog) alex.dialog()).base().title()));
    }

    @Test
    void messagesPutInThePrefixColoursAndTheCallersReplacements() {
        MessageService messages = new MessageService(plugin, new PluginSettings(plugin));
        // The prefix's hex colour comes out as §x followed by § before each of its six digits.
        assertEquals("§x§F§2§A§9§3§BFoKits §7» §aok", messages.format("{prefix}{good}ok"));

        // The caller's value for {good} wins over the config's own, which gives §a in the line
        // above.
        String replaced = messages.format("{good}ok &lbold", Map.of("{good}", "&#00FF00"));
        assertEquals("§x§0§0§F§F§0§0ok §lbold", replaced);
        // A legacy serializer that reads the §x hex form, used to confirm that the colour decodes
        // to 00FF00.
        LegacyComponentSerializer legacy = LegacyComponentSerializer.builder().character('§').hexColors()
                .useUnusualXRepeatedCharacterHexFormat().build();
        assertEquals(TextColor.color(0x00FF00), legacy.deserialize(replaced).color());

        // An unknown key sends a "Missing message" line naming the key.
        messages.send(bob, "no-such-key");
        assertEquals(List.of("FoKits » Missing message: no-such-key"), read(bob));
    }

    @Test
    void dialogTextsTakeTheFileOverThePromptClampSizesAndFallBackForUnknownIds() throws IOException {
        // The body list is joined with a newline, a width of 500 is clamped to 400, and a max
        // length of 0 is raised to 1.
        Files.writeString(data("dialogs/gui-rows.yml"), "body: [a, b]\nbody-width: 500\nmax-length: 0\n");
        DialogConfigService dialogs = new DialogConfigService(plugin);
        dialogs.load();

        // The default kit-search file sets its own title, so the prompt's "Display name" is not
        // used.
        assertEquals("{theme}Search kits", dialogs.text(prompt("kit-search")).title());
        assertEquals(new DialogText("Display name", "a\nb", "Prompt label", "Starter", "{good}Save", "{bad}Cancel", 400, 300, 100, 1),
                dialogs.text(prompt("gui-rows")));
        assertEquals(new DialogText("Display name", "Prompt body", "Prompt label", "Starter", "{good}Save", "{bad}Cancel", 300, 300, 100, 32),
                dialogs.text(prompt("no-such-dialog")));
    }
}
