// Stand-in for Minecraft's MutableComponent: a literal or translatable text; translations come from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills each %s with the next argument and leaves %1$s and %% as written, whereas Minecraft's
 * translations read both forms.
 */
public class MutableComponent implements Component {

    /** "%s" takes the next argument. */
    private static final Pattern ARG = Pattern.compile("%s");

    private static Map<String, String> lang;

    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(UnaryOperator<Style> styleUpdater) {
        // Returns this with the style untouched, while Minecraft applies the updater to the
        // component's style.
        return this;
    }

    /** A missing key shows as the key itself. */
    @Override
    public String getString() {
        if (key == null) return text;
        String template = lang().get(key);
        if (template == null) return key;
        int[] next = {0};
        return ARG.matcher(template).replaceAll(m -> {
            int i = next[0]++;
            Object arg = i < args.length ? args[i] : "";
            return Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        });
    }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) readLangFiles(Path.of(roots.nextElement().toURI()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return lang;
    }

    /** Reads assets/<namespace>/lang/en_us.json for each namespace folder. */
    private static void readLangFiles(Path assets) throws IOException {
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path namespace : namespaces) {
                Path file = namespace.resolve("lang/en_us.json");
                if (!Files.exists(file)) continue;
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
    }
}
