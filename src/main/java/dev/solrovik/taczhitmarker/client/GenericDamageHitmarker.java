package dev.solrovik.taczhitmarker.client;

import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.world.entity.Entity;

/**
 * Fallback hit marker for damage that is not TACZ gun damage.
 *
 * <p>This uses Minecraft's client-side damage event packet. It cannot distinguish headshots, so fallback
 * hits always use the plain hit marker. Targets recently hit by TACZ are skipped to avoid duplicate markers.</p>
 */
public final class GenericDamageHitmarker {
    /**
     * A packet for the same target within 80 ms of a TACZ hit counts as the same hit.
     */
    private static final long TACZ_DEDUP_WINDOW_MS = 80L;

    private static int lastTaczTargetId = Integer.MIN_VALUE;
    private static long lastTaczDamageMs = Long.MIN_VALUE;

    private GenericDamageHitmarker() {
    }

    /**
     * Records the entity last damaged by a TACZ shot so the packet fallback can skip it.
     */
    public static void rememberTaczDamage(Entity target) {
        if (target == null) {
            return;
        }

        // Only the latest target is kept, so a second TACZ hit on another entity replaces the
        // first for deduplication.
        lastTaczTargetId = target.m_19879_();
        lastTaczDamageMs = System.currentTimeMillis();
    }

    public static void handleDamagePacket(ClientboundDamageEventPacket packet) {
        if (!HitmarkerClientConfig.ENABLE_CUSTOM_HITMARKER.get()) {
            return;
        }

        // With the gun requirement on, this fallback never pushes markers; only TACZ events do.
        if (HitmarkerClientConfig.REQUIRE_TACZ_GUN_IN_MAIN_HAND.get()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        if (player == null || level == null || packet == null) {
            return;
        }

        int targetId = packet.f_268504_();
        Entity target = level.m_6815_(targetId);
        // Damage to the local player itself never shows a marker.
        if (target == null || target.equals(player)) {
            return;
        }

        Entity attacker = getEntity(level, packet.f_268559_());
        Entity causingEntity = getEntity(level, packet.f_268649_());
        // The player must be the direct attacker or the causing entity; otherwise the hit is
        // someone else's.
        if (!player.equals(attacker) && !player.equals(causingEntity)) {
            return;
        }

        // The TACZ handlers push their own marker for this hit, so skipping here avoids drawing it
        // twice.
        if (wasRecentlyHandledByTacz(targetId)) {
            return;
        }

        HitmarkerState.pushHit();
    }

    private static Entity getEntity(ClientLevel level, int entityId) {
        // Negative ids mean the packet names no entity, which gives null.
        return entityId >= 0 ? level.m_6815_(entityId) : null;
    }

    private static boolean wasRecentlyHandledByTacz(int targetId) {
        return targetId == lastTaczTargetId
                && System.currentTimeMillis() - lastTaczDamageMs <= TACZ_DEDUP_WINDOW_MS;
    }
}
