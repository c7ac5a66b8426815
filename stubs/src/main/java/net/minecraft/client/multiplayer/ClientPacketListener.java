// Stand-in for Minecraft's client packet listener: only its damage-event handler.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.world.entity.Entity;

public class ClientPacketListener {
    private final ClientLevel level;

    public ClientPacketListener(ClientLevel level) {
        this.level = level;
    }

    /** The runtime name is not known here; the mod's mixin selects this method by its descriptor. */
    public void handleDamageEvent(ClientboundDamageEventPacket packet) {
        Entity entity = level.m_6815_(packet.f_268504_());
        if (entity == null) {
            return;
        }
        // The game plays the entity's hurt effects here; the stand-in has none.
    }
}
