/*
 * Applies one trainer-editor change from a client to a server-side Cobblemon NPC, then sends the
 * NPC's current state back. handle runs its work through context.queue, checks permission level 2
 * and the length limits, and finds the NPC by UUID in every server level. It then switches on the
 * field string to change the name, class, battle flags, interaction, config variables, cosmetics,
 * aspects, party, custom dialogue or custom classes. The private helpers copy battle settings,
 * resolve variables, parse party slots and build class JSON. Most paths end with an
 * OpenTrainerEditorS2CPacket reply, but several return early without one.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.CustomScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.DialogueNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.NoneNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.ScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.MoLangExtensionsKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomNpcClassStore;

public class EditTrainerHandler {

    /**
     * Field names longer than 32 characters are dropped before any lookup or dispatch.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 32_000;
    /**
     * Party slots are scanned as indices 0 to 5, and parseSlot rejects anything outside that
     * range.
     */
    private static final int PARTY_SLOT_COUNT = 6;

    public static void handle(EditTrainerC2SPacket packet, NetworkManager.PacketContext context) {
        // The work is deferred through the packet context's queue, so the player check, entity
        // lookup and every mutation happen inside the queued task.
        context.queue(() -> {
            ServerPlayer player = (ServerPlayer) context.getPlayer();
            // Players below permission level 2 get no change and no reply.
            if (!player.hasPermissions(2)) return;

            String field = packet.field();
            String value = packet.value();
            // A null, blank or over-long field, or a null value or one over 32,000 characters, is
            // ignored silently, with no reply.
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            // A UUID that matches no NPC in any level ends the request without a reply.
            NPCEntity npcEntity = findNpcEntity(player.server.getAllLevels(), packet.entityUUID());
            if (npcEntity == null) return;

            // Parse failures inside the switch (numbers, resource ids, JSON) are caught below, so
            // the change is skipped but the current state is still sent back.
            try {
                switch (field) {
                    case "request" -> { /* no mutation; falls through to reply */ }

                    case "remove" -> {
                        // The entity is gone after discard, so the method returns before the reply
                        // that would serialize it.
                        npcEntity.discard();
                        return;
                    }

                    case "name" -> {
                        if (!value.isEmpty()) {
                            // An empty value leaves the name unchanged; '&' becomes the section
                            // sign, so "&cBob" reaches the client with a formatting code.
                            npcEntity.setCustomName(Component.literal(value.replace('&', '§')));
                        }
                    }

                    case "class" -> {
                        // An id that names no registered class leaves the class as it was, but a
                        // reply is still sent.
                        NPCClass newClass = NPCClasses.getByIdentifier(ResourceLocation.parse(value));
                        if (newClass != null) {
                            npcEntity.setNpc(newClass);
                        }
                    }

                    case "level" -> {
                        // Clamped to 1..100, so "250" becomes 100 and "0" becomes 1; a non-number
                        // throws and leaves the level unchanged.
                        int lvl = Math.max(1, Math.min(100, Integer.parseInt(value)));
                        npcEntity.getEntityData().set(NPCEntity.Companion.getLEVEL(), lvl);
                    }

                    // Clamped to 0..5, so "9" sets skill 5 and "-3" sets 0.
                    case "skill" -> npcEntity.setSkill(Math.max(0, Math.min(5, Integer.parseInt(value))));

                    case "can_challenge" -> {
                        // Building a full copy first keeps the other two battle flags at their
                        // effective values when only one flag is changed.
                        NPCBattleConfiguration cfg = copyBattleConfig(npcEntity);
                        cfg.setCanChallenge(Boolean.parseBoolean(value));
                        npcEntity.setBattle(cfg);
                    }
                    case "simultaneous_battles" -> {
                        NPCBattleConfiguration cfg = copyBattleConfig(npcEntity);
                        cfg.setSimultaneousBattles(Boolean.parseBoolean(value));
                        npcEntity.setBattle(cfg);
                    }
                    case "heal_afterwards" -> {
                        NPCBattleConfiguration cfg = copyBattleConfig(npcEntity);
                        cfg.setHealAfterwards(Boolean.parseBoolean(value));
                        npcEntity.setBattle(cfg);
                    }

                    case "interaction" -> {
                        // value: "<type>\n<arg>"
                        int nl = value.indexOf('\n');
                        // "dialogue\nmymod:greet" gives type "dialogue" and arg "mymod:greet";
                        // with no newline, the whole value is the type and arg is empty.
                        String type = nl >= 0 ? value.substring(0, nl) : value;
                        String arg = nl >= 0 ? value.substring(nl + 1).trim() : "";
                        switch (type) {
                            // "inherit" sets the interaction to null rather than to a
                            // configuration object.
                            case "inherit" -> npcEntity.setInteraction(null);
                            case "none" -> npcEntity.setInteraction(new NoneNPCInteractionConfiguration());
                            case "dialogue" -> {
                                DialogueNPCInteractionConfiguration cfg = new DialogueNPCInteractionConfiguration();
                                cfg.setDialogue(ResourceLocation.parse(arg));
                                npcEntity.setInteraction(cfg);
                            }
                            case "script" -> {
                                ScriptNPCInteractionConfiguration cfg = new ScriptNPCInteractionConfiguration();
                                cfg.setScript(ResourceLocation.parse(arg));
                                npcEntity.setInteraction(cfg);
                            }
                            case "custom_script" -> {
                                CustomScriptNPCInteractionConfiguration cfg = new CustomScriptNPCInteractionConfiguration();
                                // For custom scripts the argument is MoLang source turned into an
                                // expression, not a resource id.
                                cfg.setScript(MoLangExtensionsKt.asExpressionLike(arg));
                                npcEntity.setInteraction(cfg);
                            }
                            // An unknown interaction type changes nothing but still gets a reply.
                            default -> {}
                        }
                    }

                    case "config" -> {
                        // value: "<varName>\n<value>"
                        int nl = value.indexOf('\n');
                        // A value with no separator returns without a reply.
                        if (nl < 0) return;
                        String varName = value.substring(0, nl);
                        // Unlike the interaction argument, the new value is not trimmed.
                        String newValue = value.substring(nl + 1);

                        // Only variables known to this NPC or its class can be changed.
                        MoLangConfigVariable variable = findVariable(npcEntity, varName);
                        // Names missing from both the instance and the class variable lists return
                        // without a reply.
                        if (variable == null) return;
                        // The text is converted by the variable's declared type before it is
                        // stored, and remakeBrain is called after the write.
                        npcEntity.getConfig().setDirectly(varName, variable.getType().toMoValue(newValue));
                        npcEntity.remakeBrain();
                    }

                    // ---- Cosmetics ----

                    case "hide_name_tag" ->
                            npcEntity.setHideNameTag(Boolean.parseBoolean(value));

                    case "resource_id" -> {
                        if (value.isEmpty()) {
                            // An empty value clears the forced resource identifier.
                            npcEntity.setForcedResourceIdentifier(null);
                        } else {
                            npcEntity.setForcedResourceIdentifier(ResourceLocation.parse(value));
                        }
                    }

                    case "render_scale" -> {
                        // Clamped to 0.1..10, so "0" becomes 0.1 and "25" becomes 10.
                        float scale = Math.max(0.1f, Math.min(10.0f, Float.parseFloat(value)));
                        npcEntity.setRenderScale(scale);
                    }

                    case "player_skin" -> {
                        // The username is trimmed, and a blank one unloads the texture.
                        String username = value.trim();
                        if (username.isEmpty()) {
                            npcEntity.unloadTexture();
                        } else {
                            npcEntity.loadTextureFromGameProfileName(username);
                        }
                    }

                    // ---- Aspects ----

                    case "aspects_set" -> {
                        // The aspect set is replaced, not merged: "a, b,,c" yields a, b and c, and
                        // an empty value clears them all before updateAspects.
                        npcEntity.getAppliedAspects().clear();
                        for (String part : value.split(",")) {
                            String aspect = part.trim();
                            if (!aspect.isEmpty()) npcEntity.getAppliedAspects().add(aspect);
                        }
                        npcEntity.updateAspects();
                    }

                    // ---- Party ----

                    case "party_add" -> {
                        // Adding to an NPC with no party attaches a new party store first.
                        NPCPartyStore party = getOrCreateParty(npcEntity);
                        int slot = parseSlot(value);
                        // An invalid or occupied slot falls back to the lowest empty one; for
                        // example, "2" with slot 2 taken and slot 0 free goes to 0.
                        if (slot < 0 || party.get(slot) != null) {
                            slot = firstEmptySlot(party);
                        }
                        // A full party makes firstEmptySlot return -1, so nothing is added.
                        if (slot >= 0) {
                            // The level is floored at 1, so an NPC at level 30 builds "random
                            // level=30".
                            int lvl = Math.max(1, npcEntity.getLevel());
                            Pokemon p = PokemonProperties.Companion.parse("random level=" + lvl).create();
                            party.set(slot, p);
                        }
                    }

                    case "party_remove" -> {
                        NPCPartyStore party = npcEntity.getParty();
                        int slot = parseSlot(value);
                        // A missing party, an invalid slot or an empty slot is ignored.
                        if (party != null && slot >= 0 && party.get(slot) != null) {
                            party.remove(new PartyPosition(slot));
                        }
                    }

                    case "heal_party" -> {
                        NPCPartyStore party = npcEntity.getParty();
                        if (party != null) {
                            // Each occupied slot gets its current health set to its maximum.
                            for (int i = 0; i < PARTY_SLOT_COUNT; i++) {
                                Pokemon p = party.get(i);
                                if (p != null) p.setCurrentHealth(p.getMaxHealth());
                            }
                        }
                    }

                    case "dialogue_save" -> {
                        // value: a dialogue draft from the editor; compiled to dialogue JSON,
                        // saved, and set as this NPC's interaction.
                        JsonObject draft = JsonParser.parseString(value).getAsJsonObject();
                        // An invalid draft returns without a reply.
                        if (!CustomDialogueStore.validateDraft(draft)) return;
                        JsonObject dialogue = CustomDialogueStore.compileDraft(draft, npcEntity);
                        // The compiled dialogue is stored under a path derived from this NPC,
                        // together with the raw draft text; a null id leaves the interaction
                        // unchanged.
                        ResourceLocation id = CustomDialogueStore.saveAndRegister(
                                CustomDialogueStore.dialoguePathFor(npcEntity), dialogue, value);
                        if (id != null) {
                            DialogueNPCInteractionConfiguration cfg = new DialogueNPCInteractionConfiguration();
                            cfg.setDialogue(id);
                            npcEntity.setInteraction(cfg);
                        }
                    }

                    case "delete_class" -> {
                        ResourceLocation classId = ResourceLocation.parse(value);
                        // The NPC is reassigned only when the delete succeeds and this NPC's class
                        // is the deleted one.
                        if (CustomNpcClassStore.delete(player.server, classId)
                                && npcEntity.getNpc().getId().equals(classId)) {
                            // This NPC was built on the deleted custom class: move it to a random class.
                            NPCClass replacement = NPCClasses.random();
                            // If no random class is available, the NPC keeps its current class id.
                            if (replacement != null) npcEntity.setNpc(replacement);
                        }
                    }

                    case "save_as_class" -> {
                        // value: path of the new class
                        String path = value.trim().toLowerCase();
                        // The path is trimmed and lower-cased, then must be 1 to 64 characters of
                        // a-z, 0-9, '_', '.' or '-'; "My Trainer" fails on its space and returns
                        // without a reply.
                        if (!path.matches("[a-z0-9_.-]{1,64}")) return;
                        NPCClass saved = CustomNpcClassStore.saveAndRegister(
                                player.server, path, buildClassJson(npcEntity));
                        // The NPC switches to the saved class only when the save returns a class.
                        if (saved != null) {
                            npcEntity.setNpc(saved);
                        }
                    }

                    case "edit_pokemon" -> {
                        // Read the current NPC Pokemon from the party and send a dedicated edit packet
                        NPCPartyStore party = npcEntity.getParty();
                        int slot = parseSlot(value);
                        if (party != null && slot >= 0) {
                            Pokemon p = party.get(slot);
                            if (p != null) {
                                // The Pokémon is sent to its own editor screen, so the
                                // trainer-data reply below is skipped.
                                String dataJson = PokemonDataSerializer.serializeNpcPokemonData(p);
                                NetworkManager.sendToPlayer(player,
                                        new OpenNpcPokemonEditorS2CPacket(
                                                npcEntity.getUUID(), slot, dataJson));
                            }
                        }
                        return; // no NPC refresh needed
                    }

                    // An unknown field returns without a reply.
                    default -> { return; }
                }
            } catch (Exception ignored) {
                // Fall through to send the current state back
            }

            // Reply with current trainer data. Class definitions are included whenever
            // the editor opens the screen or the NPC's class set may have changed.
            boolean isRequest = "request".equals(field);
            // Class definitions are included only for request, save_as_class and delete_class.
            boolean includeClasses = isRequest
                    || "save_as_class".equals(field)
                    || "delete_class".equals(field);
            String json = TrainerDataSerializer.serializeTrainerData(npcEntity, includeClasses);
            // openScreen is true only for "request", so replies to edits update the data without
            // opening the screen again.
            NetworkManager.sendToPlayer(player, new OpenTrainerEditorS2CPacket(
                    npcEntity.getUUID(), json, isRequest));
        });
    }

    /** Builds an NPCClass definition json for the current NPC state. */
    private static JsonObject buildClassJson(NPCEntity npcEntity) {
        // The class JSON always uses the "player" hitbox and takes its single name from the NPC's
        // current display name.
        JsonObject json = new JsonObject();
        json.addProperty("resourceIdentifier", npcEntity.getResourceIdentifier().toString());
        json.addProperty("hitbox", "player");
        JsonArray names = new JsonArray();
        names.add(npcEntity.getName().getString());
        json.add("names", names);
        Integer skill = npcEntity.getSkill();
        // A null instance skill falls back to the class skill; autoHealParty always comes from the
        // class.
        json.addProperty("skill", skill != null ? skill : npcEntity.getNpc().getSkill());
        json.addProperty("autoHealParty", npcEntity.getNpc().getAutoHealParty());

        JsonObject battle = new JsonObject();
        // Only canChallenge is written to the class's battle configuration; simultaneousBattles
        // and healAfterwards are not saved.
        battle.addProperty("canChallenge", npcEntity.getBattleConfiguration().getCanChallenge());
        json.add("battleConfiguration", battle);

        // Current party, saved with the class definition
        NPCPartyStore party = npcEntity.getParty();
        if (party != null) {
            JsonArray pokemon = new JsonArray();
            for (int i = 0; i < PARTY_SLOT_COUNT; i++) {
                Pokemon p = party.get(i);
                // Each occupied slot becomes a properties string, in slot order.
                if (p != null) pokemon.add(PokemonDataSerializer.buildPropertiesString(p));
            }
            // The "party" key is written only when at least one Pokémon was found.
            if (!pokemon.isEmpty()) {
                JsonObject partyJson = new JsonObject();
                partyJson.addProperty("type", "simple");
                partyJson.add("pokemon", pokemon);
                json.add("party", partyJson);
            }
        }
        return json;
    }

    /** Copies the effective (possibly instance-overridden) battle config for mutation + setBattle. */
    private static NPCBattleConfiguration copyBattleConfig(NPCEntity npcEntity) {
        // Three flags are copied into a new object, so the caller changes the copy instead of the
        // object returned by getBattleConfiguration.
        NPCBattleConfiguration effective = npcEntity.getBattleConfiguration();
        NPCBattleConfiguration cfg = new NPCBattleConfiguration();
        cfg.setCanChallenge(effective.getCanChallenge());
        cfg.setSimultaneousBattles(effective.getSimultaneousBattles());
        cfg.setHealAfterwards(effective.getHealAfterwards());
        return cfg;
    }

    private static MoLangConfigVariable findVariable(NPCEntity npcEntity, String varName) {
        // Variables registered on the instance are checked before the class config, and the first
        // name match wins, so an instance variable shadows a class variable of the same name.
        for (MoLangConfigVariable v : npcEntity.getRegisteredVariables()) {
            if (v.getVariableName().equals(varName)) return v;
        }
        for (MoLangConfigVariable v : npcEntity.getNpc().getConfig()) {
            if (v.getVariableName().equals(varName)) return v;
        }
        return null;
    }

    private static NPCPartyStore getOrCreateParty(NPCEntity npcEntity) {
        NPCPartyStore party = npcEntity.getParty();
        if (party == null) {
            // The new store is set on the NPC, so later getParty calls return it.
            party = new NPCPartyStore(npcEntity);
            npcEntity.setParty(party);
        }
        return party;
    }

    private static int firstEmptySlot(NPCPartyStore party) {
        // Returns the lowest empty index, or -1 when all six slots are taken.
        for (int i = 0; i < PARTY_SLOT_COUNT; i++) {
            if (party.get(i) == null) return i;
        }
        return -1;
    }

    private static int parseSlot(String value) {
        try {
            // The value is trimmed: " 3 " gives 3, while "6" or "x" give -1.
            int slot = Integer.parseInt(value.trim());
            return (slot >= 0 && slot < PARTY_SLOT_COUNT) ? slot : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static NPCEntity findNpcEntity(Iterable<ServerLevel> levels, UUID entityUUID) {
        // Levels are searched in iteration order; a non-NPC entity with this UUID is skipped and
        // the search continues.
        for (ServerLevel level : levels) {
            Entity entity = level.getEntity(entityUUID);
            if (entity instanceof NPCEntity npcEntity) {
                return npcEntity;
            }
        }
        return null;
    }
}
