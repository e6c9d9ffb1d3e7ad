package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * The framed panel of the editor screens: a body centred on the screen under a title strip. The
 * screens draw their header text at frameY() - 5, on the strip.
 */
public class EditorPanel {
    private final int maxW;
    private final int maxH;
    private int x;
    private int y;
    private int w;
    private int h;

    public EditorPanel() {
        this(320, 200);
    }

    protected EditorPanel(int maxW, int maxH) {
        this.maxW = maxW;
        this.maxH = maxH;
    }

    /**
     * The frame keeps 10 px free at the sides and 15 px above and below, and shrinks with small
     * windows. The strip above it takes 8 px of the top margin.
     */
    public void layout(int screenW, int screenH) {
        w = Math.min(maxW, screenW - 20);
        h = Math.min(maxH, screenH - 30);
        x = (screenW - w) / 2;
        y = (screenH - h) / 2 + 4;
    }

    public int frameX() { return x; }

    public int frameY() { return y; }

    public int frameW() { return w; }

    public int frameH() { return h; }

    public void render(GuiGraphics g) {
        g.fill(x - 1, y - 9, x + w + 1, y + h + 1, 0xFF8CEEEC);
        g.fill(x, y - 8, x + w, y + 3, 0xFF3A96B6);
        g.fill(x, y + 3, x + w, y + h, 0xE0102030);
    }
}
