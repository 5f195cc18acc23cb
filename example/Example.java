/*
 * Drives the FoKits plugin from standard input. Each line gives a verb, a player name and the rest
 * of the line; the server runs it, one tick passes, and then every joined player's new chat lines
 * and any newly opened dialog are printed. The players map links typed names to joined Player
 * objects. The shown map remembers the last dialog printed for each player, so each one is printed
 * once. An ask line hands an InputPrompt to the plugin's input service; its callbacks print the
 * submitted value or the cancel, and confirm or cancel lines then click the dialog it opened.
 */
import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.input.DialogInput;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.norrerio.foKits.FoKits;
import me.norrerio.foKits.input.InputPrompt;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Runs FoKits on the stand-in server from stubs/ and asks through its input service, as the kit
 * screens would. Reads one command a line from standard input; the README lists them.
 */
public final class Example {
    /**
     * Keyed by the typed name, and insertion order sets the order of printed output; a second join
     * under the same name replaces the entry.
     */
    private static final Map<String, Player> players = new LinkedHashMap<>();
    /**
     * The last dialog printed per player, compared by identity, so a dialog that stays open over
     * several lines is printed only once.
     */
    private static final Map<Player, Object> shown = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        // Log records print as "[logger] LEVEL: message", so the plugin's log lines read in step
        // with the printed events.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        // The first argument picks the server folder (default run), and the plugin's data goes
        // under plugins/ inside it.
        Server server = new Server(new File(args.length > 0 ? args[0] : "run"));
        // Loading also enables the plugin, so config.yml is saved before the first line is read.
        FoKits plugin = (FoKits) server.load(Example.class.getClassLoader());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at end of input or at a line that is just stop, with surrounding spaces
        // ignored.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            // Splits into at most three parts, so the third keeps its inner spaces: "chat Alex
            // hello there" gives chat, Alex and "hello there".
            String[] words = line.trim().split(" +", 3);
            String name = words.length > 1 ? words[1] : "";
            String rest = words.length > 2 ? words[2] : "";
            Player player = players.get(name);
            // A join with no name falls through to "Unknown line"; only a rest of exactly admin
            // grants fokits.admin.
            if (words[0].equals("join") && !name.isEmpty()) {
                players.put(name, server.join(new Player(name, rest.equals("admin") ? Set.of("fokits.admin") : Set.of())));
            } else if (words[0].equals("tick") && name.matches("\\d+")) {
                // tick takes its count in the name slot; a count that is not all digits is
                // reported as an unknown line.
                server.tick(Integer.parseInt(name));
            } else if (!words[0].matches("ask|chat|confirm|cancel|command")) {
                System.out.println("Unknown line: " + line);
            } else if (player == null) {
                System.out.println("No player named " + name);
            } else if (words[0].equals("ask")) {
                // The appended space makes sure there are two parts: "kit-search Gold" gives the
                // id kit-search and the value "Gold ", and "kit-search" alone gives an empty
                // value.
                ask(plugin, player, (rest + " ").split(" ", 2));
            } else if (words[0].equals("chat")) {
                server.chat(player, rest);
            } else if (words[0].equals("command")) {
                server.command(player, rest);
            } else if (player.dialog() == null) {
                System.out.println(name + " has no dialog open");
            } else {
                // True submits rest as the text typed in the field, and false cancels.
                player.click(words[0].equals("confirm"), rest);
            }
            // One tick after every line lets work scheduled for the next tick, such as a dialog's
            // submit callback, run before output is printed.
            server.tick(1);
            players.values().forEach(Example::printWhatTheySee);
        }
        server.stop();
    }

    /**
     * Builds a prompt of at most 32 characters from a setting id, with dashes turned into spaces
     * for the texts: display-name gives "Enter the display name.".
     */
    private static void ask(FoKits plugin, Player player, String[] idAndValue) {
        String setting = idAndValue[0].replace('-', ' ');
        InputPrompt prompt = new InputPrompt(idAndValue[0], setting, "Enter the " + setting + ".", setting, idAndValue[1].trim(),
                "text", 32, "{prefix}{white}Type the " + setting + " in chat, or {bad}cancel{white}.");
        plugin.inputService().openInput(player, prompt,
                value -> System.out.println(player.getName() + " submitted: " + value),
                () -> System.out.println(player.getName() + " cancelled"));
    }

    private static void printWhatTheySee(Player player) {
        // Prints each line received since the last pass with its § codes stripped, then empties
        // the list so no line prints twice.
        player.messages().forEach(message -> System.out.println(player.getName() + " reads: " + message.replaceAll("§.", "")));
        player.messages().clear();
        // put returns the previous value, so one step both records the dialog and tells whether it
        // is new; with no dialog open, put is skipped and the old entry stays.
        if (player.dialog() instanceof Dialog dialog && shown.put(player, dialog) != dialog) {
            // Only the first input is printed, with its starting text in brackets.
            DialogInput input = dialog.base().inputs().get(0);
            System.out.println(player.getName() + " sees a dialog: " + plain(dialog.base().title()));
            dialog.base().body().forEach(body -> System.out.println("  " + plain(body.contents()).replace("\n", "\n  ")));
            System.out.println("  " + plain(input.label()) + ": [" + input.initial() + "]");
            System.out.println("  buttons: " + plain(dialog.type().yes().label()) + " | " + plain(dialog.type().no().label()));
        }
    }

    private static String plain(Component component) {
        // Serializes to § codes and then removes each § together with the character after it,
        // which leaves the plain text.
        return LegacyComponentSerializer.legacySection().serialize(component).replaceAll("§.", "");
    }
}
