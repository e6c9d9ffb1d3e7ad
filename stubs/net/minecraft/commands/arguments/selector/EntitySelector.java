// Stand-in for Minecraft's EntitySelector: a parsed player name, or @s for the source itself.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {

    private final String playerName;

    /** playerName null means @s. */
    public EntitySelector(String playerName) {
        this.playerName = playerName;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        if (playerName == null) return source.getPlayerOrException();
        ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(playerName);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
