// Stand-in for Cobblemon's PokemonProperties: a parsed "species key=value ..." string that builds or changes Pokémon.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class PokemonProperties {

    public static final Companion Companion = new Companion();

    /** A species name or id, or "random". */
    private String species;
    private final Set<String> aspects = new HashSet<>();
    private Integer level;
    private Boolean shiny;
    private Gender gender;
    private String nature;
    private String ability;
    private String heldItem;
    private String[] moves;

    public static final class Companion {

        private Companion() {
        }

        /** key=value tokens (level, shiny, gender, nature, ability, held_item, moves=a,b); "random", a species, or an aspect. */
        public PokemonProperties parse(String text) {
            PokemonProperties props = new PokemonProperties();
            for (String token : text.trim().split("\\s+")) {
                if (token.isEmpty()) continue;
                int eq = token.indexOf('=');
                String key = (eq < 0 ? token : token.substring(0, eq)).toLowerCase();
                String value = eq < 0 ? "" : token.substring(eq + 1);
                switch (key) {
                    case "level" -> props.level = Integer.parseInt(value);
                    // A bare shiny token gives false here, since its empty value parses as false;
                    // in Cobblemon a bare shiny makes the Pokémon shiny.
                    case "shiny" -> props.shiny = Boolean.parseBoolean(value);
                    case "gender" -> props.gender = Gender.valueOf(value.toUpperCase());
                    case "nature" -> props.nature = value;
                    case "ability" -> props.ability = value;
                    case "held_item" -> props.heldItem = value;
                    case "moves" -> props.moves = value.split(",");
                    default -> {
                        // Any other key=value token, species= included, is dropped here, while
                        // Cobblemon reads species= and further keys.
                        if (eq >= 0) continue;
                        if (key.equals("random") || PokemonSpecies.getByIdentifier(cobblemonId(key)) != null) {
                            props.species = key;
                        } else {
                            props.aspects.add(key);
                        }
                    }
                }
            }
            return props;
        }
    }

    /** Sets every property given on the Pokémon. */
    public void apply(Pokemon pokemon) {
        applyForm(pokemon);
        applyRest(pokemon);
    }

    /** A new Pokémon of these properties, with the rest rolled for its species and form. */
    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        applyForm(pokemon);
        pokemon.initialize();
        applyRest(pokemon);
        return pokemon;
    }

    public PokemonEntity createEntity(Level level) {
        return new PokemonEntity(level, create());
    }

    private void applyForm(Pokemon pokemon) {
        if (species != null) {
            pokemon.setSpecies(species.equals("random") ? PokemonSpecies.random()
                    : PokemonSpecies.getByIdentifier(cobblemonId(species)));
        }
        if (!aspects.isEmpty()) pokemon.setForcedAspects(new HashSet<>(aspects));
    }

    private void applyRest(Pokemon pokemon) {
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        if (gender != null) pokemon.setGender(gender);
        if (nature != null) {
            Nature n = Natures.getNature(cobblemonId(nature));
            if (n != null) pokemon.setNature(n);
        }
        if (ability != null) {
            AbilityTemplate template = Abilities.get(ability);
            if (template != null) {
                boolean legal = pokemon.getForm().getAbilities().stream().anyMatch(a -> a.getTemplate() == template);
                pokemon.updateAbility(template.create(!legal, Priority.LOWEST));
            }
        }
        if (heldItem != null) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(heldItem));
            if (item != Items.AIR) pokemon.swapHeldItem(new ItemStack(item), false, false);
        }
        if (moves != null) {
            for (int i = 0; i < 4; i++) {
                MoveTemplate move = i < moves.length ? Moves.getByName(moves[i]) : null;
                pokemon.getMoveSet().setMove(i, move != null ? move.create() : null);
            }
        }
    }

    /** "vulpix" or "cobblemon:vulpix" as an id. */
    private static ResourceLocation cobblemonId(String name) {
        return ResourceLocation.parse(name.contains(":") ? name : "cobblemon:" + name);
    }
}
