// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player here), with a permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds a command's player, permission level and server; without a player sendFailure drops the
 * message, unlike Minecraft.
 */
public class CommandSourceStack {

    private final ServerPlayer player;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, MinecraftServer server) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(message);
    }
}
