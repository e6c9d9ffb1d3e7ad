package syvinia.minecraft.plugin.cobblemoneditor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.ConsoleHost;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.fail;

/** Drives the console host by its typed actions, finding widgets by their label on the screen. */
final class Ui {
    private static final Pattern WIDGET = Pattern.compile("(?m)^#(\\d+) (.*) @(\\d+),(\\d+)$");
    private static final Pattern TEXT = Pattern.compile("(?m)^  (\\d+),(\\d+) (.*)$");

    final ConsoleHost host;

    Ui(Path world) throws Exception {
        host = new ConsoleHost(world);
    }

    String run(String... lines) {
        String out = "";
        for (String line : lines) out = host.run(line);
        return out;
    }

    String screen() {
        return host.screen();
    }

    JsonObject state(String who) {
        return JsonParser.parseString(host.state(who)).getAsJsonObject();
    }

    JsonObject partyMon(String player, int slot) {
        return state(player).getAsJsonArray("party").get(slot).getAsJsonObject();
    }

    /** The number of the entity whose description contains the text, as `entities` lists it. */
    String entity(String text) {
        for (String line : run("entities").split("\n")) if (line.contains(text)) return line.split(":")[0];
        return fail("no entity " + text);
    }

    /** Presses the first widget whose label starts with the text. */
    void press(String label) {
        Matcher m = WIDGET.matcher(screen());
        while (m.find()) {
            if (m.group(2).trim().startsWith(label)) {
                run("press " + m.group(1));
                return;
            }
        }
        fail("no widget " + label + " in\n" + screen());
    }

    /** Types into the widget right of the drawn label (the nth one along the row). */
    void type(String label, String text) {
        run("type " + near(label, 0) + " " + text);
    }

    void type(String label, int nth, String text) {
        run("type " + near(label, nth) + " " + text);
    }

    /** Types into the box that shows the given value. */
    void retype(String shown, String text) {
        Matcher m = WIDGET.matcher(screen());
        while (m.find()) {
            if (m.group(2).equals("[" + shown + "]")) {
                run("type " + m.group(1) + " " + text);
                return;
            }
        }
        fail("no box [" + shown + "] in\n" + screen());
    }

    /** Presses the widget right of the drawn label. */
    void pressBeside(String label, int nth) {
        run("press " + near(label, nth));
    }

    /** Clicks at the drawn text that equals the given text, or else the first that starts with it. */
    void click(String text) {
        for (boolean exact : new boolean[] {true, false}) {
            Matcher m = TEXT.matcher(screen());
            while (m.find()) {
                String drawn = m.group(3).trim();
                if (exact ? drawn.equals(text) : drawn.startsWith(text)) {
                    run("click " + m.group(1) + " " + m.group(2));
                    return;
                }
            }
        }
        fail("no text " + text + " in\n" + screen());
    }

    private String near(String label, int nth) {
        String s = screen();
        Matcher t = TEXT.matcher(s);
        while (t.find()) {
            if (!t.group(3).trim().equals(label)) continue;
            int x = Integer.parseInt(t.group(1)), y = Integer.parseInt(t.group(2)) - 3;
            java.util.TreeMap<Integer, String> row = new java.util.TreeMap<>();
            Matcher w = WIDGET.matcher(s);
            while (w.find()) {
                int wx = Integer.parseInt(w.group(3));
                if (wx > x && Math.abs(Integer.parseInt(w.group(4)) - y) <= 3) row.put(wx, w.group(1));
            }
            if (row.size() > nth) return new java.util.ArrayList<>(row.values()).get(nth);
        }
        return fail("no field " + label + " in\n" + s);
    }
}
