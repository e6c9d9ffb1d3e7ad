// Stand-in for Cobblemon's ArtificialRenderableFace: a Pokémon or NPC model face in a dialogue portrait; drawing is a no-op here.
package com.cobblemon.mod.common.client.gui.dialogue;

import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ArtificialRenderableFace implements RenderableFace {

    /** modelType is "pokemon" or "npc"; identifier the species or NPC resource id. */
    public ArtificialRenderableFace(String modelType, ResourceLocation identifier, Set<String> aspects,
                                    boolean isLeftSide) {
    }

    @Override
    public void render(GuiGraphics drawContext, float partialTicks) {
    }
}
