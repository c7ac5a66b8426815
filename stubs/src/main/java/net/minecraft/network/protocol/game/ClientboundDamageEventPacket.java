// Stand-in for Minecraft's damage-event packet: target id, direct source id, causing entity id (-1 for none).
package net.minecraft.network.protocol.game;

public record ClientboundDamageEventPacket(int f_268504_, int f_268559_, int f_268649_) {
}
