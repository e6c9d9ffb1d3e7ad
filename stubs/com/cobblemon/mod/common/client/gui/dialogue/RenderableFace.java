// Stand-in for Cobblemon's RenderableFace: a speaker's face in a dialogue portrait.
package com.cobblemon.mod.common.client.gui.dialogue;

import net.minecraft.client.gui.GuiGraphics;

public interface RenderableFace {

    void render(GuiGraphics drawContext, float partialTicks);
}
