// Stand-in for Cobblemon's PlayerRenderableFace: a player's face in a dialogue portrait; drawing is a no-op here.
package com.cobblemon.mod.common.client.gui.dialogue;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;

public class PlayerRenderableFace implements RenderableFace {

    public PlayerRenderableFace(UUID playerId, boolean isLeftSide) {
    }

    @Override
    public void render(GuiGraphics drawContext, float partialTicks) {
    }
}
