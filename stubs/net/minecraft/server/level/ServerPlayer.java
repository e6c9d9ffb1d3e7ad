// Stand-in for Minecraft's ServerPlayer: a connected player on the server, with a permission level the host sets.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final MinecraftServer server;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    /** Host side: 0 for a plain player, 2 or more for an operator. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Shown on the console as this player's chat. */
    public void sendSystemMessage(Component message) {
        System.out.println("[chat " + getGameProfile().getName() + "] " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel, server);
    }
}
