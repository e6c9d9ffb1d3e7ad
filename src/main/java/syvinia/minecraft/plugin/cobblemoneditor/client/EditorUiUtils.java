/*
 * Builds the slot label for the editor from EditorState, checking NPC mode first, then entity
 * mode, then the PC store, then the party. Zero-based indices are shown from one, so PC box 2,
 * slot 14 reads "3-15".
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.network.chat.Component;

public final class EditorUiUtils {
    private EditorUiUtils() {
    }

    public static String slotLabel() {
        if (EditorState.isNpcPokemonMode) {
            return Component.translatable("gui.cobblemoneditor.slot.trainer").getString() + (EditorState.npcSlot + 1);
        } else if (EditorState.isEntityMode) {
            return Component.translatable("gui.cobblemoneditor.slot.entity").getString();
        } else if (EditorState.storeType == 1) {
            return (EditorState.pcBox + 1) + "-" + (EditorState.pcSlot + 1);
        } else {
            return String.valueOf(EditorState.selectedSlot + 1);
        }
    }
}
