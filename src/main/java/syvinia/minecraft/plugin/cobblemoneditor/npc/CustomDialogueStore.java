package syvinia.minecraft.plugin.cobblemoneditor.npc;

import com.cobblemon.mod.common.api.dialogue.Dialogue;
import com.cobblemon.mod.common.api.dialogue.Dialogues;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Dialogues made in the dialogue editor. The compiled dialogue is saved as
 * cobblemoneditor/dialogues/<path>.json in the world folder and registered as
 * cobblemoneditor:<path>; the editor's draft is kept beside it in dialogue_drafts/<path>.json.
 */
public class CustomDialogueStore {

    private static final String NAMESPACE = "cobblemoneditor";
    private static final List<String> ACTIONS = List.of("close", "battle", "command", "goto");
    private static final List<String> SPEAKER_KINDS = List.of("npc", "player", "pokemon", "none");

    /** The world's folder for this mod, set by load when the server starts. */
    private static Path folder;

    /**
     * Checks a draft as DialogueEditorScreen writes it: 1..10 pages, each with at most 3 lines, a
     * known speaker kind and at most 3 options with a label, a known action, a command for
     * "command" and an existing page number for "goto".
     */
    public static boolean validateDraft(JsonObject draft) {
        try {
            JsonArray pages = draft.getAsJsonArray("pages");
            if (pages.isEmpty() || pages.size() > 10) return false;
            for (JsonElement pe : pages) {
                JsonObject page = pe.getAsJsonObject();
                JsonArray lines = page.getAsJsonArray("lines");
                if (lines.size() > 3) return false;
                for (JsonElement line : lines) line.getAsString();
                JsonObject speaker = page.getAsJsonObject("speaker");
                if (!SPEAKER_KINDS.contains(speaker.get("kind").getAsString())) return false;
                speaker.get("left").getAsBoolean();
                speaker.get("pokemon").getAsString();
                speaker.get("name").getAsString();
                if (!page.has("options")) continue;
                JsonArray options = page.getAsJsonArray("options");
                if (options.size() > 3) return false;
                for (JsonElement oe : options) {
                    JsonObject option = oe.getAsJsonObject();
                    if (option.get("label").getAsString().isEmpty()) return false;
                    String action = option.get("action").getAsString();
                    String arg = option.get("arg").getAsString().trim();
                    if (!ACTIONS.contains(action)) return false;
                    // A command goes into a quoted MoLang string, so it may not hold a quote.
                    if (action.equals("command") && (arg.isEmpty() || arg.contains("'"))) return false;
                    if (action.equals("goto")) {
                        int target = Integer.parseInt(arg);
                        if (target < 1 || target > pages.size()) return false;
                    }
                }
            }
            return true;
        } catch (RuntimeException e) {
            // A missing key or a value of the wrong type.
            return false;
        }
    }

    /**
     * Compiles a valid draft to dialogue JSON. Page n gets the id "page<n>" and, unless its speaker
     * is "none", a speaker of the same id with a name and a face on the chosen side. Options close
     * the dialogue, battle the NPC, run a command, or go to a page.
     */
    public static JsonObject compileDraft(JsonObject draft, NPCEntity npc) {
        JsonObject speakers = new JsonObject();
        JsonArray pages = new JsonArray();
        int n = 0;
        for (JsonElement pe : draft.getAsJsonArray("pages")) {
            JsonObject src = pe.getAsJsonObject();
            String id = "page" + (++n);
            JsonObject page = new JsonObject();
            page.addProperty("id", id);

            JsonObject speaker = src.getAsJsonObject("speaker");
            String kind = speaker.get("kind").getAsString();
            if (!kind.equals("none")) {
                boolean left = speaker.get("left").getAsBoolean();
                String pokemon = speaker.get("pokemon").getAsString().toLowerCase();
                if (!pokemon.isEmpty() && !pokemon.contains(":")) pokemon = "cobblemon:" + pokemon;
                String customName = speaker.get("name").getAsString();
                JsonObject def = new JsonObject();
                // A custom name wins; otherwise the NPC's name, the player's name or the species.
                if (!customName.isEmpty()) def.addProperty("name", customName);
                else if (kind.equals("npc")) def.addProperty("name", npc.getName().getString());
                else if (kind.equals("player")) def.add("name", expression("q.player.username"));
                else def.addProperty("name", speaker.get("pokemon").getAsString());
                if (kind.equals("pokemon")) {
                    if (!pokemon.isEmpty()) {
                        JsonObject face = new JsonObject();
                        face.addProperty("type", "artificial");
                        face.addProperty("modelType", "pokemon");
                        face.addProperty("identifier", pokemon);
                        face.add("aspects", new JsonArray());
                        face.addProperty("isLeftSide", left);
                        def.add("face", face);
                    }
                } else {
                    def.addProperty("face", "q." + kind + ".face(" + left + ");");
                }
                speakers.add(id, def);
                page.addProperty("speaker", id);
            }

            // Empty lines are left out.
            JsonArray lines = new JsonArray();
            for (JsonElement line : src.getAsJsonArray("lines")) {
                if (!line.getAsString().isEmpty()) lines.add(line.getAsString());
            }
            page.add("lines", lines);

            if (src.has("options")) {
                JsonArray options = new JsonArray();
                int o = 0;
                for (JsonElement oe : src.getAsJsonArray("options")) {
                    JsonObject opt = oe.getAsJsonObject();
                    String arg = opt.get("arg").getAsString().trim();
                    String action = switch (opt.get("action").getAsString()) {
                        case "battle" -> "q.npc.start_battle(q.player); q.dialogue.close();";
                        case "command" -> "q.player.run_command('" + (arg.startsWith("/") ? arg.substring(1) : arg)
                                + "'); q.dialogue.close();";
                        case "goto" -> "q.dialogue.set_page('page" + Integer.parseInt(arg) + "');";
                        default -> "q.dialogue.close();";
                    };
                    JsonObject option = new JsonObject();
                    option.addProperty("text", opt.get("label").getAsString());
                    option.addProperty("value", "option" + (++o));
                    option.addProperty("action", action);
                    options.add(option);
                }
                JsonObject input = new JsonObject();
                input.addProperty("type", "option");
                input.add("options", options);
                page.add("input", input);
            }
            pages.add(page);
        }
        JsonObject dialogue = new JsonObject();
        dialogue.add("speakers", speakers);
        dialogue.add("pages", pages);
        return dialogue;
    }

    private static JsonObject expression(String expression) {
        JsonObject text = new JsonObject();
        text.addProperty("type", "expression");
        text.addProperty("expression", expression);
        return text;
    }

    /** One dialogue per NPC, named after its UUID. */
    public static String dialoguePathFor(NPCEntity npc) {
        return "npc_" + npc.getUUID();
    }

    /**
     * Saves the dialogue and its draft and registers the dialogue. Returns null when no world
     * folder is known yet, a file cannot be written, or the dialogue cannot be read.
     */
    public static ResourceLocation saveAndRegister(String path, JsonObject dialogue, String draft) {
        if (folder == null) return null;
        try {
            Files.createDirectories(folder.resolve("dialogues"));
            Files.createDirectories(folder.resolve("dialogue_drafts"));
            Files.writeString(folder.resolve("dialogues").resolve(path + ".json"), dialogue.toString());
            Files.writeString(folder.resolve("dialogue_drafts").resolve(path + ".json"), draft);
            return register(path, dialogue);
        } catch (Exception e) {
            return null;
        }
    }

    /** The saved draft of this NPC's dialogue, or "" when there is none. */
    public static String getDraft(NPCEntity npc) {
        if (folder == null) return "";
        Path file = folder.resolve("dialogue_drafts").resolve(dialoguePathFor(npc) + ".json");
        try {
            return Files.isRegularFile(file) ? Files.readString(file) : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** Keeps the world folder and registers every saved dialogue again; run when the server starts. */
    public static void load(MinecraftServer server) {
        folder = server.getWorldPath(LevelResource.ROOT).resolve(NAMESPACE);
        Path dir = folder.resolve("dialogues");
        if (!Files.isDirectory(dir)) return;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                try {
                    register(name.substring(0, name.length() - ".json".length()),
                            JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                } catch (Exception ignored) {
                    // A broken file is skipped so the other dialogues still load.
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static ResourceLocation register(String path, JsonObject dialogue) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(NAMESPACE, path);
        Dialogues.getDialogues().put(id, Dialogues.getGson().fromJson(dialogue, Dialogue.class));
        return id;
    }
}
