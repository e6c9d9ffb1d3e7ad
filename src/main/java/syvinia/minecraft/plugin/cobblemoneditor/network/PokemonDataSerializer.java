/*
 * Turns a Cobblemon Pokémon into the JSON an editor reads, and lists every nature and ball for the
 * editor's pickers. The two wrappers put serializePokemon's object next to those full lists and
 * return the whole root as a compact string; only the entity wrapper adds the entity flags.
 * buildPropertiesString describes the same Pokémon as a space-separated property text instead of
 * JSON. The class keeps no state, and IV and EV positions follow EditPokemonHandler.STAT_ORDER.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.feature.ChoiceSpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Writes Pokémon, natures and balls as the JSON that the client's PokemonEditorData reads.
 */
public final class PokemonDataSerializer {
    /**
     * The private constructor blocks instances, since every member is static.
     */
    private PokemonDataSerializer() {
    }

    /**
     * The Pokémon JSON: one key per PokemonEditorData field. Names that need a translation are
     * sent as translation keys, except the species, which is sent translated.
     */
    public static JsonObject serializePokemon(Pokemon pokemon) {
        JsonObject obj = new JsonObject();
        // This is the namespaced id, such as "cobblemon:vulpix". The key "species" just below
        // holds only the display text.
        obj.addProperty("speciesId", pokemon.getSpecies().getResourceIdentifier().toString());
        obj.addProperty("species", pokemon.getSpecies().getTranslatedName().getString());
        obj.addProperty("formName", pokemon.getForm().getName());
        // The forced aspects, which are what aspects_set replaces.
        JsonArray aspects = new JsonArray();
        // Only the forced aspects are sent, not every aspect the Pokémon currently shows.
        pokemon.getForcedAspects().forEach(aspects::add);
        obj.add("aspects", aspects);

        // Cosmetic forms: each choice of the species' aspect features, as [choice, aspect].
        JsonArray featureForms = new JsonArray();
        // Each aspect choice becomes [choice, aspect]. With the aspect format "{{choice}}-striped"
        // and the choice "blue", the pair is ["blue", "blue-striped"].
        for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.INSTANCE.getFeaturesFor(pokemon.getSpecies())) {
            // Providers that are not choice providers, and choice providers that are not aspects,
            // add nothing.
            if (provider instanceof ChoiceSpeciesFeatureProvider choice && choice.isAspect()) {
                for (String c : choice.getChoices()) {
                    featureForms.add(pair(c, choice.getAspectFormat().replace("{{choice}}", c)));
                }
            }
        }
        obj.add("featureForms", featureForms);

        obj.addProperty("level", pokemon.getLevel());
        Component nickname = pokemon.getNickname();
        // A missing nickname is sent as "", so the key is always there.
        obj.addProperty("nickname", nickname != null ? nickname.getString() : "");
        obj.addProperty("gender", pokemon.getGender().name());
        obj.addProperty("shiny", pokemon.getShiny());
        obj.addProperty("ball", pokemon.getCaughtBall().getName().toString());
        String trainer = pokemon.getOriginalTrainerName();
        // A missing original trainer is sent as "", which keeps the key present in the same way as
        // nickname.
        obj.addProperty("originalTrainer", trainer != null ? trainer : "");
        obj.addProperty("natureName", pokemon.getNature().getName().toString());
        obj.addProperty("natureDisplayName", pokemon.getNature().getDisplayName());
        obj.addProperty("abilityName", pokemon.getAbility().getTemplate().getName());
        obj.addProperty("abilityDisplayName", pokemon.getAbility().getTemplate().getDisplayName());
        JsonArray abilities = new JsonArray();
        // The choices come from the current form's abilities, as [name, displayName] pairs.
        for (PotentialAbility pa : pokemon.getForm().getAbilities()) {
            abilities.add(pair(pa.getTemplate().getName(), pa.getTemplate().getDisplayName()));
        }
        obj.add("availableAbilities", abilities);

        ItemStack held = pokemon.heldItem();
        // Unlike nickname and trainer, an empty held item leaves the key out entirely, so "no
        // item" is shown by its absence.
        if (!held.isEmpty()) {
            obj.addProperty("heldItem", BuiltInRegistries.ITEM.getKey(held.getItem()).toString());
        }
        obj.addProperty("friendship", pokemon.getFriendship());
        JsonArray ivs = new JsonArray();
        JsonArray evs = new JsonArray();
        // Both arrays are positional and follow STAT_ORDER. A missing stat is written as 0, so
        // each array always has as many entries as STAT_ORDER.
        for (Stat stat : EditPokemonHandler.STAT_ORDER) {
            ivs.add(orZero(pokemon.getIvs().get(stat)));
            evs.add(orZero(pokemon.getEvs().get(stat)));
        }
        obj.add("ivs", ivs);
        obj.add("evs", evs);
        JsonArray moves = new JsonArray();
        // The array always has four entries, and an empty slot is "". A Pokémon with two moves
        // gives ["tackle", "ember", "", ""], so each index matches its move slot.
        for (int i = 0; i < 4; i++) {
            Move move = pokemon.getMoveSet().get(i);
            moves.add(move != null ? move.getName() : "");
        }
        obj.add("moves", moves);
        obj.addProperty("currentHealth", pokemon.getCurrentHealth());
        obj.addProperty("maxHealth", pokemon.getMaxHealth());
        return obj;
    }

    /** Every nature as {name, displayName}, the display name being a translation key. */
    public static JsonArray serializeNatures() {
        // The entries come out in the order Natures.INSTANCE.all() yields them.
        JsonArray arr = new JsonArray();
        for (Nature nature : Natures.INSTANCE.all()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", nature.getName().toString());
            o.addProperty("displayName", nature.getDisplayName());
            arr.add(o);
        }
        return arr;
    }

    /** Every ball as {id, displayName}, the display name being the ball item's translation key. */
    public static JsonArray serializeBalls() {
        JsonArray arr = new JsonArray();
        for (PokeBall ball : PokeBalls.all()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ball.getName().toString());
            // toLanguageKey("item") builds "item.<namespace>.<path>", so cobblemon:poke_ball
            // becomes "item.cobblemon.poke_ball".
            o.addProperty("displayName", ball.getName().toLanguageKey("item"));
            arr.add(o);
        }
        return arr;
    }

    /**
     * Wraps one Pokémon with entityUUID, isWild, isPlayerOwned and the full nature and ball lists,
     * and returns the root as a JSON string.
     */
    public static String serializeEntityPokemonData(Pokemon pokemon, UUID entityUUID) {
        JsonObject root = new JsonObject();
        root.addProperty("entityUUID", entityUUID.toString());
        root.addProperty("isWild", pokemon.isWild());
        root.addProperty("isPlayerOwned", pokemon.isPlayerOwned());
        root.add("pokemon", serializePokemon(pokemon));
        root.add("natures", serializeNatures());
        root.add("allBalls", serializeBalls());
        return root.toString();
    }

    /**
     * The same root as the entity form, but without entityUUID, isWild or isPlayerOwned.
     */
    public static String serializeNpcPokemonData(Pokemon pokemon) {
        JsonObject root = new JsonObject();
        root.add("pokemon", serializePokemon(pokemon));
        root.add("natures", serializeNatures());
        root.add("allBalls", serializeBalls());
        return root.toString();
    }

    /**
     * A PokemonProperties string that recreates the Pokémon: species, forced aspects, level,
     * shiny, gender, nature, ability, held item and moves, e.g.
     * "cobblemon:vulpix alolan level=20 shiny=false gender=female nature=cobblemon:timid ...".
     */
    public static String buildPropertiesString(Pokemon pokemon) {
        StringBuilder sb = new StringBuilder(pokemon.getSpecies().getResourceIdentifier().toString());
        for (String aspect : pokemon.getForcedAspects()) {
            sb.append(' ').append(aspect);
        }
        sb.append(" level=").append(pokemon.getLevel());
        sb.append(" shiny=").append(pokemon.getShiny());
        // The gender is lowercased here, while the JSON sends the enum name unchanged.
        sb.append(" gender=").append(pokemon.getGender().name().toLowerCase());
        sb.append(" nature=").append(pokemon.getNature().getName());
        sb.append(" ability=").append(pokemon.getAbility().getTemplate().getName());
        ItemStack held = pokemon.heldItem();
        if (!held.isEmpty()) {
            // held_item is added only for a non-empty stack, so an empty hand adds no token.
            sb.append(" held_item=").append(BuiltInRegistries.ITEM.getKey(held.getItem()));
        }
        StringBuilder moves = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            Move move = pokemon.getMoveSet().get(i);
            // Empty slots are skipped and names are joined by commas with no spaces. Slots
            // [tackle, null, ember, null] give "tackle,ember".
            if (move != null) moves.append(moves.length() > 0 ? "," : "").append(move.getName());
        }
        // With no moves at all, the moves= token is left out entirely.
        if (moves.length() > 0) sb.append(" moves=").append(moves);
        return sb.toString();
    }

    private static JsonArray pair(String a, String b) {
        JsonArray arr = new JsonArray();
        arr.add(a);
        arr.add(b);
        return arr;
    }

    /**
     * Turns a missing stat into 0 before unboxing, so a null Integer never throws a
     * NullPointerException.
     */
    private static int orZero(Integer value) {
        return value != null ? value : 0;
    }
}
