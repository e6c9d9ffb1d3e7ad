// Stand-in for Cobblemon's PartyPosition: a slot (0..5) in a party.
package com.cobblemon.mod.common.api.storage.party;

public record PartyPosition(int slot) {
}
