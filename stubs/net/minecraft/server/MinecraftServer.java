// Stand-in for Minecraft's MinecraftServer: the integrated server with one overworld, players, commands and a task queue.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {

    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    /** Queues a task for the server thread (run by runAllTasks). */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: runs queued tasks, including ones they queue, until none is left. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
