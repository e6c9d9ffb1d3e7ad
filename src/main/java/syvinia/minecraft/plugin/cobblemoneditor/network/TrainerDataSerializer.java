/*
 * Turns a Cobblemon NPC into one JSON string. The JSON holds its basic fields, battle settings,
 * six party slots, its interaction and config variables, the saved dialogue draft and, optionally,
 * every NPC class sorted by id. Party members go through PokemonDataSerializer.serializePokemon.
 * The draft comes from CustomDialogueStore.getDraft, which yields "" when no world folder is set
 * or no draft file exists. The one-argument overload always includes the class list.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.bedrockk.molang.runtime.value.MoValue;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.NPCInteractConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.CustomScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.DialogueNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.ScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;

/**
 * Builds the trainer JSON that TrainerEditorData.fromJson reads on the client.
 */
public class TrainerDataSerializer {

    public static String serializeTrainerData(NPCEntity npc) {
        // Delegates with includeClasses true, so callers of this overload always get allClasses.
        return serializeTrainerData(npc, true);
    }

    /**
     * allClasses is written only when includeClasses is true; the client keeps its earlier list
     * otherwise.
     */
    public static String serializeTrainerData(NPCEntity npc, boolean includeClasses) {
        JsonObject json = new JsonObject();
        json.addProperty("name", npc.getName().getString());
        json.addProperty("classId", npc.getNpc().getId().toString());
        // With no forced resource id the key is still written, as "", so the reader always finds
        // it.
        json.addProperty("resourceId", npc.getForcedResourceIdentifier() != null
                ? npc.getForcedResourceIdentifier().toString() : "");
        json.addProperty("level", npc.getLevel());
        // Falls back to the class skill when the NPC has no skill of its own.
        Integer skill = npc.getSkill();
        json.addProperty("skill", skill != null ? skill : npc.getNpc().getSkill());
        NPCBattleConfiguration battle = npc.getBattleConfiguration();
        json.addProperty("canChallenge", battle.getCanChallenge());
        json.addProperty("simultaneousBattles", battle.getSimultaneousBattles());
        json.addProperty("healAfterwards", battle.getHealAfterwards());
        json.addProperty("hideNameTag", npc.getHideNameTag());
        json.addProperty("renderScale", npc.getRenderScale());
        // The entity keeps only the loaded texture, not the username it came from.
        json.addProperty("playerSkin", "");

        JsonArray aspects = new JsonArray();
        for (String aspect : npc.getAppliedAspects()) aspects.add(aspect);
        json.add("aspects", aspects);

        JsonArray party = new JsonArray();
        NPCPartyStore store = npc.getParty();
        // Always writes exactly six entries. An empty slot, or every slot when the NPC has no
        // party store, becomes JSON null, so array index i stays party position i.
        for (int i = 0; i < 6; i++) {
            Pokemon p = store != null ? store.get(i) : null;
            party.add(p != null ? PokemonDataSerializer.serializePokemon(p) : JsonNull.INSTANCE);
        }
        json.add("party", party);

        // With no interaction of its own the NPC uses its class's; a class without one counts as
        // "none".
        NPCInteractConfiguration own = npc.getInteraction();
        NPCInteractConfiguration interaction = own != null ? own : npc.getNpc().getInteraction();
        // True whenever the NPC has no interaction of its own, even when its class has none
        // either; that case then reports type "none".
        json.addProperty("interactionInherited", own == null);
        String type = "none";
        String value = "";
        // Any interaction type other than these three also leaves type "none" with an empty value.
        if (interaction instanceof DialogueNPCInteractionConfiguration dialogue) {
            type = "dialogue";
            value = dialogue.getDialogue().toString();
        } else if (interaction instanceof ScriptNPCInteractionConfiguration script) {
            type = "script";
            value = script.getScript().toString();
        } else if (interaction instanceof CustomScriptNPCInteractionConfiguration customScript) {
            type = "custom_script";
            value = customScript.getScript().toString();
        }
        json.addProperty("interactionType", type);
        json.addProperty("interactionValue", value);

        // The NPC's own variables come first, then the class's; a name is listed once.
        JsonArray configVars = new JsonArray();
        Set<String> seen = new HashSet<>();
        // The NPC's variables are listed before the class's, so on a shared name the seen set
        // keeps the NPC's display name and default. For example, if both define "reward", only the
        // NPC's entry is written.
        List<MoLangConfigVariable> variables = new ArrayList<>(npc.getRegisteredVariables());
        variables.addAll(npc.getNpc().getConfig());
        for (MoLangConfigVariable v : variables) {
            if (!seen.add(v.getVariableName())) continue;
            MoValue current = npc.getConfig().getMap().get(v.getVariableName());
            JsonObject var = new JsonObject();
            var.addProperty("name", v.getVariableName());
            var.addProperty("displayName", v.getDisplayName().getString());
            // The value in the NPC's config map wins. The variable's default is used only when the
            // map has no entry for that name.
            var.addProperty("value", current != null ? current.asString() : v.getDefaultValue());
            configVars.add(var);
        }
        json.add("configVars", configVars);

        json.addProperty("dialogueDraft", CustomDialogueStore.getDraft(npc));

        if (includeClasses) {
            List<NPCClass> classes = new ArrayList<>(NPCClasses.getClasses());
            // Sorting by the id string gives a stable order, e.g. "cobblemon:a" before
            // "cobblemoneditor:b", whatever order the registry returns.
            classes.sort(Comparator.comparing(c -> c.getId().toString()));
            JsonArray allClasses = new JsonArray();
            for (NPCClass cls : classes) {
                JsonObject info = new JsonObject();
                info.addProperty("id", cls.getId().toString());
                // The first of the class's names, or "" when it has none.
                String name = "";
                // Takes only the first element through the loop and break; a class with no names
                // keeps "".
                for (Component n : cls.getNames()) { name = n.getString(); break; }
                info.addProperty("name", name);
                allClasses.add(info);
            }
            json.add("allClasses", allClasses);
        }
        // Serialised once at the end, so the string holds every property added above.
        return json.toString();
    }
}
