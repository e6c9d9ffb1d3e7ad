package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Server-side handler for editing a player's party or PC Pokémon via field/value protocol, and
 * the shared field applier used by the entity and NPC handlers.
 */
public class EditPokemonHandler {

    /**
     * This is the index order behind the iv_N and ev_N field names and max_all_ev: 0 is HP and 5
     * is Speed.
     */
    static final Stat[] STAT_ORDER = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };

    /**
     * The same caps as the entity and NPC handlers; longer input is dropped with no reply.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 256;

    public static void handle(EditPokemonC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            ServerPlayer operator = (ServerPlayer) context.getPlayer();
            if (!operator.hasPermissions(2)) return;

            String field = packet.field();
            String value = packet.value();
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            // Only an online target can be edited.
            ServerPlayer target = operator.server.getPlayerList().getPlayer(packet.targetUUID());
            if (target == null) return;

            int box = packet.boxIndex();
            int slot = packet.slotIndex();
            Pokemon pokemon;
            boolean created = false;
            if (packet.storeType() == 1) {
                PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
                // An empty or out-of-range PC slot is dropped.
                pokemon = RequestPcEditHandler.getPcPokemon(pc, box, slot);
                if (pokemon == null) return;
                if ("remove".equals(field)) {
                    // Removal returns without a reply, like the NPC handler.
                    pc.remove(new PCPosition(box, slot));
                    return;
                }
            } else {
                if (slot < 0 || slot >= 6) return;
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
                pokemon = party.get(slot);
                if ("remove".equals(field)) {
                    if (pokemon != null) party.remove(new PartyPosition(slot));
                    return;
                }
                if (pokemon == null) {
                    // An edit on an empty party slot (the list screen sends "create") puts a new
                    // random Pokémon there; the field itself is not applied.
                    pokemon = PokemonProperties.Companion.parse("random").create();
                    party.set(slot, pokemon);
                    created = true;
                }
            }

            // A bad value throws and the edit is skipped; the current state is still sent back.
            if (!created) {
                try {
                    applyField(pokemon, field, value);
                } catch (Exception ignored) {
                }
            }

            String json = PokemonDataSerializer.serializePokemon(pokemon).toString();
            NetworkManager.sendToPlayer(operator, new SyncPokemonS2CPacket(packet.storeType(), box, slot, json));
        });
    }

    /**
     * Applies one field edit to the Pokémon. A bad number, enum name or resource location throws,
     * and the caller skips the edit.
     */
    public static void applyField(Pokemon pokemon, String field, String value) {
        switch (field) {
            case "aspects_set" -> EditPokemonHandler.applyAspects(pokemon, value);

            case "nature" -> {
                for (Nature n : Natures.INSTANCE.all()) {
                    // An unknown nature name leaves the nature unchanged.
                    if (n.getName().toString().equals(value)) {
                        pokemon.setNature(n);
                        break;
                    }
                }
            }

            case "ability" -> {
                List<PotentialAbility> abilities = new ArrayList<>();
                pokemon.getForm().getAbilities().forEach(abilities::add);
                boolean legalSet = false;
                for (PotentialAbility pa : abilities) {
                    if (pa.getTemplate().getName().equals(value)) {
                        // Abilities from the form's own list are created with false; any
                        // other registered ability goes through the fallback, which passes
                        // true.
                        pokemon.updateAbility(pa.getTemplate().create(false, Priority.LOWEST));
                        legalSet = true;
                        break;
                    }
                }
                if (!legalSet) {
                    // Try illegal ability
                    AbilityTemplate template = Abilities.INSTANCE.get(value);
                    if (template != null) {
                        pokemon.updateAbility(template.create(true, Priority.LOWEST));
                    }
                }
            }

            case "shiny" -> pokemon.setShiny(Boolean.parseBoolean(value));

            // The value must match a Gender constant name exactly. Anything else throws,
            // and the outer catch handles it.
            case "gender" -> pokemon.setGender(Gender.valueOf(value));

            case "level" -> {
                // Level is clamped to 1..100, so 150 becomes 100 and 0 becomes 1.
                int level = Math.max(1, Math.min(100, Integer.parseInt(value)));
                pokemon.setLevel(level);
            }

            case "friendship" -> {
                int maxF = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
                // Friendship is clamped to 0..the configured maximum.
                int fv = Math.max(0, Math.min(maxF, Integer.parseInt(value)));
                pokemon.setFriendship(fv, true);
            }

            case "nickname" -> {
                if (value.isEmpty()) {
                    pokemon.setNickname(null);
                } else {
                    // '&' becomes '§', so "&cName" takes the § colour code.
                    pokemon.setNickname(Component.literal(value.replace('&', '§')));
                }
            }

            case "original_trainer" -> {
                if (value.isEmpty()) {
                    pokemon.removeOriginalTrainer();
                } else {
                    pokemon.setOriginalTrainer(value);
                }
            }

            case "held_item" -> {
                if (value.isEmpty()) {
                    pokemon.removeHeldItem();
                } else {
                    try {
                        ResourceLocation itemId = ResourceLocation.parse(value);
                        Item item = BuiltInRegistries.ITEM.get(itemId);
                        // The item registry resolves unknown ids to air, so air means "not
                        // found" and the current held item is kept.
                        if (item != Items.AIR) {
                            pokemon.swapHeldItem(new ItemStack(item), false, false);
                        }
                    } catch (Exception ignored) {
                        // 忽略无效的物品ID
                    }
                }
            }

            case "heal" -> pokemon.setCurrentHealth(pokemon.getMaxHealth());

            case "ball" -> {
                PokeBall pokeBall = PokeBalls.getPokeBall(ResourceLocation.parse(value));
                if (pokeBall != null) {
                    pokemon.setCaughtBall(pokeBall);
                }
            }

            case "species" -> {
                Species newSpecies = PokemonSpecies.getByIdentifier(ResourceLocation.parse(value));
                if (newSpecies != null) {
                    pokemon.setSpecies(newSpecies);
                }
            }

            case "properties" -> {
                PokemonProperties props = PokemonProperties.Companion.parse(value);
                props.apply(pokemon);
            }

            case "max_all_iv" -> {
                for (Stat stat : STAT_ORDER) {
                    pokemon.setIV(stat, 31);
                }
            }

            case "max_all_ev" -> {
                // All EVs are zeroed, then two random stats get 252 and a third gets 6,
                // for a total of 510.
                List<Integer> positions = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5));
                Collections.shuffle(positions);
                for (int i = 0; i < 6; i++) {
                    pokemon.setEV(STAT_ORDER[i], 0);
                }
                pokemon.setEV(STAT_ORDER[positions.get(0)], 252);
                pokemon.setEV(STAT_ORDER[positions.get(1)], 252);
                pokemon.setEV(STAT_ORDER[positions.get(2)], 6);
            }

            default -> {
                if (field.startsWith("iv_")) {
                    // The suffix after "iv_" is the STAT_ORDER index. A non-numeric suffix
                    // throws and is swallowed by the outer catch.
                    int idx = Integer.parseInt(field.substring(3));
                    if (idx >= 0 && idx < 6) {
                        pokemon.setIV(STAT_ORDER[idx], Math.max(0, Math.min(31, Integer.parseInt(value))));
                    }
                } else if (field.startsWith("ev_")) {
                    int idx = Integer.parseInt(field.substring(3));
                    if (idx >= 0 && idx < 6) {
                        pokemon.setEV(STAT_ORDER[idx], Math.max(0, Math.min(252, Integer.parseInt(value))));
                    }
                } else if (field.startsWith("move_")) {
                    // Move slots run 0..3. An empty value clears the slot, and an unknown
                    // move name leaves it unchanged.
                    int idx = Integer.parseInt(field.substring(5));
                    if (idx >= 0 && idx < 4) {
                        if (value.isEmpty()) {
                            pokemon.getMoveSet().setMove(idx, null);
                        } else {
                            MoveTemplate mt = Moves.getByName(value);
                            if (mt != null) {
                                pokemon.getMoveSet().setMove(idx, mt.create());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the forced aspects by the comma-separated list; an empty value clears them.
     */
    public static void applyAspects(Pokemon pokemon, String value) {
        HashSet<String> aspects = new HashSet<>();
        for (String aspect : value.split(",")) {
            if (!aspect.isBlank()) aspects.add(aspect.trim());
        }
        pokemon.setForcedAspects(aspects);
    }
}
