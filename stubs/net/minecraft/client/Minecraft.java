// Stand-in for Minecraft's Minecraft: the client singleton with the open screen, the player, the level, the font and a task queue.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    /** The GUI-scaled window size every screen is laid out in. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The old screen gets removed(), the new one init with the window size; null closes. */
    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs queued tasks, including ones they queue, until none are left. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
