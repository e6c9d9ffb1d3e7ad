/*
 * Opens a menu with two centered buttons; each one sends a SummonRequestC2SPacket with the kind
 * "pokemon" or "trainer" and the coordinates passed to the constructor, then closes.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.network.SummonRequestC2SPacket;

/**
 * 召唤菜单。
 * 两个按钮：召唤宝可梦 / 召唤训练家。
 */
public class SummonChoiceScreen extends Screen {

    /**
     * Position sent unchanged with whichever summon request is chosen.
     */
    private final double x, y, z;

    public SummonChoiceScreen(double x, double y, double z) {
        super(Component.translatable("gui.cobblemoneditor.title.summon_choice"));
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    protected void init() {
        super.init();

        int btnW = 140;
        int btnH = 20;
        // The buttons are centered horizontally: one ends 4 px above the screen middle and the
        // other starts 4 px below it.
        int cx = this.width / 2 - btnW / 2;
        int cy = this.height / 2;

        addRenderableWidget(Button.builder(
                Component.translatable("gui.cobblemoneditor.button.summon_pokemon"),
                btn -> summon("pokemon")
        ).bounds(cx, cy - 24, btnW, btnH).build());

        addRenderableWidget(Button.builder(
                Component.translatable("gui.cobblemoneditor.button.summon_trainer"),
                btn -> summon("trainer")
        ).bounds(cx, cy + 4, btnW, btnH).build());
    }

    private void summon(String kind) {
        NetworkManager.sendToServer(new SummonRequestC2SPacket(kind, x, y, z));
        this.onClose();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.render(g, mouseX, mouseY, delta);
        // The header sits 44 px above the middle, clear of the upper button at 24 px.
        g.drawCenteredString(this.font, Component.translatable("gui.cobblemoneditor.header.summon_choice"),
                this.width / 2, this.height / 2 - 44, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
