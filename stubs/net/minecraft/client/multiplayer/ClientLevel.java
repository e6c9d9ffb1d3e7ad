// Stand-in for Minecraft's ClientLevel: the client's view of a server level, showing that level's entities.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(true);
        this.shown = shown;
    }

    public Iterable<Entity> entitiesForRendering() {
        return shown.getAllEntities();
    }
}
