// Stand-in for Cobblemon's NPCEntity: an NPC in the world, built on an NPC class with its own overrides.
package com.cobblemon.mod.common.entity.npc;

import com.bedrockk.molang.runtime.struct.VariableStruct;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.NPCInteractConfiguration;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class NPCEntity extends PathfinderMob {

    public static final Companion Companion = new Companion();

    private static final EntityDataAccessor<Integer> LEVEL = new EntityDataAccessor<>(1201);

    private final Set<String> appliedAspects = new HashSet<>();
    private final VariableStruct config = new VariableStruct();
    private final List<MoLangConfigVariable> registeredVariables = new ArrayList<>();
    private NPCClass npc;
    private Integer skill;
    private NPCBattleConfiguration battle;
    private NPCInteractConfiguration interaction;
    private ResourceLocation forcedResourceIdentifier;
    private float renderScale = 1.0F;
    private boolean hideNameTag;
    private NPCPartyStore party;

    public NPCEntity(Level level) {
        super(level);
        getEntityData().define(LEVEL, 1);
    }

    public static final class Companion {

        private Companion() {
        }

        public EntityDataAccessor<Integer> getLEVEL() {
            return LEVEL;
        }
    }

    public NPCClass getNpc() {
        return npc;
    }

    public void setNpc(NPCClass npc) {
        this.npc = npc;
    }

    /** Without a custom name the NPC goes by its class's first name. */
    @Override
    public Component getTypeName() {
        return npc != null && !npc.getNames().isEmpty() ? npc.getNames().get(0) : super.getTypeName();
    }

    public int getLevel() {
        return getEntityData().get(LEVEL);
    }

    /** Null when the class's skill applies. */
    public Integer getSkill() {
        return skill;
    }

    public void setSkill(Integer skill) {
        this.skill = skill;
    }

    /** The NPC's own battle configuration, else its class's. */
    public NPCBattleConfiguration getBattleConfiguration() {
        return battle != null ? battle : npc.getBattleConfiguration();
    }

    public void setBattle(NPCBattleConfiguration battle) {
        this.battle = battle;
    }

    /** Null when the class's interaction applies. */
    public NPCInteractConfiguration getInteraction() {
        return interaction;
    }

    public void setInteraction(NPCInteractConfiguration interaction) {
        this.interaction = interaction;
    }

    /** Null when the class's model is used. */
    public ResourceLocation getForcedResourceIdentifier() {
        return forcedResourceIdentifier;
    }

    public void setForcedResourceIdentifier(ResourceLocation forcedResourceIdentifier) {
        this.forcedResourceIdentifier = forcedResourceIdentifier;
    }

    /** The model in use: the forced one, else the class's. */
    public ResourceLocation getResourceIdentifier() {
        return forcedResourceIdentifier != null ? forcedResourceIdentifier : npc.getResourceIdentifier();
    }

    public float getRenderScale() {
        return renderScale;
    }

    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }

    public boolean getHideNameTag() {
        return hideNameTag;
    }

    public void setHideNameTag(boolean hideNameTag) {
        this.hideNameTag = hideNameTag;
    }

    /** Uses the skin of the player with this name; nothing is fetched or drawn here. */
    public void loadTextureFromGameProfileName(String username) {
    }

    public void unloadTexture() {
    }

    /** The aspects set on this NPC. */
    public Set<String> getAppliedAspects() {
        return appliedAspects;
    }

    public void updateAspects() {
    }

    /** Null when the NPC has no party. */
    public NPCPartyStore getParty() {
        return party;
    }

    public void setParty(NPCPartyStore party) {
        this.party = party;
    }

    /** The values of the config variables that were set. */
    public VariableStruct getConfig() {
        return config;
    }

    /** Config variables the NPC declares beyond its class's (none here). */
    public List<MoLangConfigVariable> getRegisteredVariables() {
        return registeredVariables;
    }

    /** Rebuilds the NPC's behaviour from its config (there is no AI here). */
    public void remakeBrain() {
    }
}
