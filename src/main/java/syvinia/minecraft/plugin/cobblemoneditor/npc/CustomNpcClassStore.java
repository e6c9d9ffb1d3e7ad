package syvinia.minecraft.plugin.cobblemoneditor.npc;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * NPC classes made in the editor. Each is saved as cobblemoneditor/npc_classes/<path>.json in the
 * world folder and registered as cobblemoneditor:<path>.
 */
public class CustomNpcClassStore {

    private static final String NAMESPACE = "cobblemoneditor";

    private static Path folder(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(NAMESPACE).resolve("npc_classes");
    }

    /**
     * Saves the class definition and registers it, replacing a class with the same id. Returns
     * null when the file cannot be written.
     */
    public static NPCClass saveAndRegister(MinecraftServer server, String path, JsonObject json) {
        try {
            Path dir = folder(server);
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(path + ".json"), json.toString());
        } catch (IOException e) {
            return null;
        }
        return register(ResourceLocation.fromNamespaceAndPath(NAMESPACE, path), json);
    }

    /**
     * Removes a custom class's file and registration. Classes of other namespaces are never
     * touched, and false is returned when there was nothing to delete.
     */
    public static boolean delete(MinecraftServer server, ResourceLocation id) {
        if (!NAMESPACE.equals(id.getNamespace())) return false;
        NPCClass existing = NPCClasses.getByIdentifier(id);
        if (existing != null) NPCClasses.getClasses().remove(existing);
        boolean deletedFile;
        try {
            deletedFile = Files.deleteIfExists(folder(server).resolve(id.getPath() + ".json"));
        } catch (IOException e) {
            deletedFile = false;
        }
        return existing != null || deletedFile;
    }

    /** Registers every saved class again; run when the server starts. */
    public static void load(MinecraftServer server) {
        Path dir = folder(server);
        if (!Files.isDirectory(dir)) return;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                String path = name.substring(0, name.length() - ".json".length());
                try {
                    register(ResourceLocation.fromNamespaceAndPath(NAMESPACE, path),
                            JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                } catch (Exception ignored) {
                    // A broken file is skipped so the other classes still load.
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static NPCClass register(ResourceLocation id, JsonObject json) {
        NPCClass old = NPCClasses.getByIdentifier(id);
        if (old != null) NPCClasses.getClasses().remove(old);
        NPCClass npcClass = NPCClasses.getGson().fromJson(json, NPCClass.class);
        npcClass.setId(id);
        NPCClasses.register(npcClass);
        return npcClass;
    }
}
