// Stand-in for Cobblemon's NPCClass: an NPC type with its model, names, skill, battle setup and config variables.
package com.cobblemon.mod.common.api.npc;

import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.NPCInteractConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class NPCClass {

    private ResourceLocation id;
    private ResourceLocation resourceIdentifier;
    private List<MutableComponent> names = new ArrayList<>();
    private int skill;
    private boolean autoHealParty;
    private NPCBattleConfiguration battleConfiguration = new NPCBattleConfiguration();
    private NPCInteractConfiguration interaction;
    private List<MoLangConfigVariable> config = new ArrayList<>();

    public ResourceLocation getId() {
        return id;
    }

    public void setId(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    /** The names an NPC of this class may be given. */
    public List<MutableComponent> getNames() {
        return names;
    }

    public int getSkill() {
        return skill;
    }

    public boolean getAutoHealParty() {
        return autoHealParty;
    }

    public NPCBattleConfiguration getBattleConfiguration() {
        return battleConfiguration;
    }

    /** Null when the class has none. */
    public NPCInteractConfiguration getInteraction() {
        return interaction;
    }

    public List<MoLangConfigVariable> getConfig() {
        return config;
    }
}
