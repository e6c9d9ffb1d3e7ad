// Stand-in for Cobblemon's Pokemon: one Pokémon's state (species, aspects, level, stats, moves, ...), kept as set.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class Pokemon {

    private static final Random RANDOM = new Random();

    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final MoveSet moveSet = new MoveSet();
    private Species species = PokemonSpecies.random();
    private Set<String> forcedAspects = new HashSet<>();
    private int level = 1;
    private MutableComponent nickname;
    private Gender gender = Gender.MALE;
    private boolean shiny;
    private PokeBall caughtBall = PokeBalls.getPokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", "poke_ball"));
    private String originalTrainerName;
    private Nature nature;
    private Ability ability;
    private ItemStack heldItem = ItemStack.EMPTY;
    private int friendship = 50;
    private int currentHealth;
    /** The party or PC holding this Pokémon, null when wild. */
    private Object store;

    /** A level 1 Pokémon of a random species. */
    public Pokemon() {
        for (Stat stat : Stats.values()) evs.set(stat, 0);
        initialize();
    }

    /** Rolls IVs, gender, nature and a common ability, teaches the form's moves and heals. */
    public void initialize() {
        for (Stat stat : Stats.values()) ivs.set(stat, RANDOM.nextInt(32));
        gender = RANDOM.nextBoolean() ? Gender.MALE : Gender.FEMALE;
        nature = Natures.getRandomNature();
        List<PotentialAbility> common = getForm().getAbilities().stream().filter(a -> !a.isHidden()).toList();
        ability = common.get(RANDOM.nextInt(common.size())).getTemplate().create(false, Priority.LOWEST);
        List<String> moves = getForm().moves;
        for (int i = 0; i < 4; i++) {
            moveSet.setMove(i, i < moves.size() ? Moves.getByName(moves.get(i)).create() : null);
        }
        currentHealth = getMaxHealth();
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        keepHealthRatio(() -> this.species = species);
        keepAbilityLegal();
    }

    /** The form whose aspects are all among the forced aspects, else the standard form. */
    public FormData getForm() {
        FormData form = species.getStandardForm();
        for (FormData f : species.getForms()) {
            if (!f.getAspects().isEmpty() && forcedAspects.containsAll(f.getAspects())) form = f;
        }
        return form;
    }

    public Set<String> getForcedAspects() {
        return forcedAspects;
    }

    public void setForcedAspects(Set<String> forcedAspects) {
        this.forcedAspects = new HashSet<>(forcedAspects);
        keepAbilityLegal();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        keepHealthRatio(() -> this.level = level);
    }

    /** Null when it has none. */
    public MutableComponent getNickname() {
        return nickname;
    }

    public void setNickname(MutableComponent nickname) {
        this.nickname = nickname;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public void setCaughtBall(PokeBall caughtBall) {
        this.caughtBall = caughtBall;
    }

    /** Null when it has none. */
    public String getOriginalTrainerName() {
        return originalTrainerName;
    }

    public void setOriginalTrainer(String playerName) {
        originalTrainerName = playerName;
    }

    public void removeOriginalTrainer() {
        originalTrainerName = null;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void updateAbility(Ability ability) {
        this.ability = ability;
    }

    public ItemStack heldItem() {
        return heldItem;
    }

    /** Holds the stack and returns the item held before. */
    public ItemStack swapHeldItem(ItemStack stack, boolean decrement, boolean playSound) {
        ItemStack old = heldItem;
        heldItem = stack;
        return old;
    }

    public ItemStack removeHeldItem() {
        return swapHeldItem(ItemStack.EMPTY, false, false);
    }

    public int getFriendship() {
        return friendship;
    }

    /** With coerceSafe the value is clamped to 0..max; otherwise an out-of-range value is refused. */
    public boolean setFriendship(int value, boolean coerceSafe) {
        int max = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
        if (!coerceSafe && (value < 0 || value > max)) return false;
        friendship = Math.max(0, Math.min(max, value));
        return true;
    }

    public IVs getIvs() {
        return ivs;
    }

    public EVs getEvs() {
        return evs;
    }

    public void setIV(Stat stat, int value) {
        keepHealthRatio(() -> ivs.set(stat, value));
    }

    public void setEV(Stat stat, int value) {
        keepHealthRatio(() -> evs.set(stat, value));
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int health) {
        currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
    }

    /** The HP stat: (2 * base + IV + EV / 4) * level / 100 + level + 10. */
    public int getMaxHealth() {
        return (2 * species.baseStats[0] + ivs.get(Stats.HP) + evs.get(Stats.HP) / 4) * level / 100 + level + 10;
    }

    public boolean isWild() {
        return store == null;
    }

    public boolean isPlayerOwned() {
        return store instanceof PlayerPartyStore || store instanceof PCStore;
    }

    /** Called by the stores as the Pokémon is put in (the store) or taken out (null). */
    public void setStore(Object store) {
        this.store = store;
    }

    /** A change to the max health keeps the share of health left. */
    private void keepHealthRatio(Runnable change) {
        int oldMax = getMaxHealth();
        change.run();
        currentHealth = currentHealth * getMaxHealth() / oldMax;
    }

    /** An unforced ability that the form does not list gives way to the form's first one. */
    private void keepAbilityLegal() {
        if (ability == null || ability.getForced()) return;
        List<PotentialAbility> abilities = getForm().getAbilities();
        if (abilities.stream().noneMatch(a -> a.getTemplate() == ability.getTemplate())) {
            ability = abilities.get(0).getTemplate().create(false, Priority.LOWEST);
        }
    }
}
