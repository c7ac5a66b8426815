package dev.solrovik.taczhitmarker.mixin;

import dev.solrovik.taczhitmarker.client.GenericDamageHitmarker;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientPacketListener.class, remap = false)
public abstract class ClientPacketListenerMixin {

    /**
     * Selected by descriptor, as the handler's runtime name differs between mappings. The game hands
     * the packet to the main thread at the handler's head, so TAIL runs once, on the main thread.
     */
    @Inject(method = "*(Lnet/minecraft/network/protocol/game/ClientboundDamageEventPacket;)V", at = @At("TAIL"), remap = false)
    private void taczhitmarker$handleDamageEvent(ClientboundDamageEventPacket packet, CallbackInfo ci) {
        GenericDamageHitmarker.handleDamagePacket(packet);
    }
}
