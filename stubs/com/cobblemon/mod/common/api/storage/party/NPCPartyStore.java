// Stand-in for Cobblemon's NPCPartyStore: an NPC's party.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.entity.npc.NPCEntity;

public class NPCPartyStore extends PartyStore {

    public NPCPartyStore(NPCEntity npc) {
        super(npc.getUUID());
    }
}
