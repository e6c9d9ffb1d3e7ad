// Stand-in for NeoForge's ServerLifecycleHooks: remembers the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {

    private static MinecraftServer currentServer;

    /**
     * Only stores the server here, while NeoForge also posts ServerAboutToStartEvent.
     */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
