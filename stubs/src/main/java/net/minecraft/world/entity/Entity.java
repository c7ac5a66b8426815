// Stand-in for Minecraft's entity: only its id.
package net.minecraft.world.entity;

public class Entity {
    private final int id;

    public Entity(int id) {
        this.id = id;
    }

    public int m_19879_() {
        return id;
    }
}
