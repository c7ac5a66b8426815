// Stand-in for Minecraft's client level: its entities by id.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class ClientLevel {
    private final Map<Integer, Entity> entities = new HashMap<>();

    /**
     * Fixed entities; the game's level adds and removes them.
     */
    public ClientLevel(Entity... entities) {
        for (Entity entity : entities) {
            this.entities.put(entity.m_19879_(), entity);
        }
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }
}
