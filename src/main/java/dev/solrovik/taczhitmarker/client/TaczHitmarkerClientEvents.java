/*
 * Turns TACZ hurt and kill events into hit marker pulses and draws them when the vanilla crosshair
 * overlay is about to render. The event handler keeps only client-side TACZ events where the local
 * player is the attacker. It records the target with GenericDamageHitmarker so the damage-packet
 * path does not add a second marker, then pushes a hit, headshot, kill or headshot kill pulse. The
 * render handler draws the newest pulse when the feature is on and, if the config requires it, a
 * TACZ gun is in the main hand.
 */
package dev.solrovik.taczhitmarker.client;

import dev.solrovik.taczhitmarker.TaczHitmarker;
import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TaczHitmarker.MOD_ID, value = Dist.CLIENT)
public final class TaczHitmarkerClientEvents {
    private TaczHitmarkerClientEvents() {
    }

    /**
     * Receives every Forge event and picks out TACZ hurt and kill events via reflection, so no
     * compile-time dependency on TACZ is needed.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onForgeEvent(Event event) {
        if (!HitmarkerClientConfig.ENABLE_CUSTOM_HITMARKER.get()) {
            return;
        }

        // The hurt check comes first, so an event that matches both checks is handled only as a
        // hurt.
        if (TaczReflection.isTaczHurtPostEvent(event)) {
            handleTaczHurt(event);
        } else if (TaczReflection.isTaczKillEvent(event)) {
            handleTaczKill(event);
        }
    }

    private static void handleTaczHurt(Object event) {
        if (!TaczReflection.isClientLogicalSide(event)) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        LivingEntity attacker = TaczReflection.getAttacker(event);
        Entity target = TaczReflection.getHurtEntity(event);
        if (player == null || attacker == null || target == null || !player.equals(attacker)) {
            return;
        }

        // Recording the target lets GenericDamageHitmarker ignore a damage packet for the same
        // entity within its 80 ms window, so no second plain marker appears.
        GenericDamageHitmarker.rememberTaczDamage(target);

        if (TaczReflection.isHeadshot(event)) {
            HitmarkerState.pushHeadshot();
        } else {
            HitmarkerState.pushHit();
        }
    }

    private static void handleTaczKill(Object event) {
        if (!TaczReflection.isClientLogicalSide(event)) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        LivingEntity attacker = TaczReflection.getAttacker(event);
        LivingEntity killedEntity = TaczReflection.getKilledEntity(event);
        if (player == null || attacker == null || killedEntity == null || !player.equals(attacker)) {
            return;
        }

        // A kill also records the entity, so a damage packet for the killing blow does not add a
        // plain hit on top of the kill marker.
        GenericDamageHitmarker.rememberTaczDamage(killedEntity);

        if (TaczReflection.isHeadshot(event)) {
            HitmarkerState.pushHeadshotKill();
        } else {
            HitmarkerState.pushKill();
        }
    }

    /**
     * Draws the hit marker when the vanilla crosshair overlay is about to render.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onRenderCrosshair(RenderGuiOverlayEvent.Pre event) {
        if (!HitmarkerClientConfig.ENABLE_CUSTOM_HITMARKER.get()) {
            return;
        }

        // This event fires for every overlay, and only the crosshair one is used, so the marker is
        // drawn once per frame at the crosshair's place in the overlay order.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91066_.f_92062_) {
            return;
        }

        // When the gun requirement is off, the marker draws whatever is held. When it is on, the
        // main-hand item must be a TACZ gun.
        if (!HitmarkerClientConfig.REQUIRE_TACZ_GUN_IN_MAIN_HAND.get()
                || TaczReflection.isTaczGunItem(player.m_21205_().m_41720_())) {
            // hasActivePulse prunes first, so rendering is skipped once every pulse has expired.
            if (!HitmarkerState.hasActivePulse()) {
                return;
            }

            HitmarkerRenderer.render(event.getGuiGraphics(), event.getWindow());
        }
    }
}
