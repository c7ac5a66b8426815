/*
 * Drives the mod's classes directly in the test JVM: the stub Minecraft singleton gets a local
 * player with id 1 and a level holding it and entities 2 and 3. Each test loads a TOML config from
 * a shared temporary folder, feeds in TaCZ events, damage packets or crosshair renders, and
 * inspects HitmarkerState. HitmarkerState, the config spec and the Minecraft singleton are static,
 * so tests share them. The pause in load is what lets one test's short-lived pulses expire before
 * the next test checks.
 */
package dev.solrovik.taczhitmarker.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.EntityKillByGunEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.item.GunItem;

import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;
import dev.solrovik.taczhitmarker.config.HitmarkerSkin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.fml.LogicalSide;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on, run in-process against the mod's classes. */
class HitmarkerRulesTest {
    /**
     * The ids 1, 2 and 3 are what the target, direct and causing arguments of damage refer to: 1
     * is the local player, 2 and 3 are other entities.
     */
    private static final LocalPlayer PLAYER = new LocalPlayer(1);
    private static final LivingEntity TARGET = new LivingEntity(2);
    private static final LivingEntity OTHER = new LivingEntity(3);

    /**
     * Static, so one folder serves the whole class and the static load helpers can reach it.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void world() {
        // Runs once before any test; the LocalPlayer and ClientLevel fields then hold these same
        // objects for every test.
        Minecraft.m_91087_().f_91074_ = PLAYER;
        Minecraft.m_91087_().f_91073_ = new ClientLevel(PLAYER, TARGET, OTHER);
    }

    private static void load(String toml) throws Exception {
        load(toml, 80);
    }

    /** Loads the config with every duration at {@code ms}, then waits until earlier 80 ms pulses are gone. */
    private static void load(String toml, int ms) throws Exception {
        Path file = dir.resolve("client.toml");
        // The leading newline ends a toml whose last line has no newline before [timing] starts; X
        // is replaced in all four duration keys.
        Files.writeString(file, toml + ("\n[timing]\nhitDurationMs = X\nheadshotDurationMs = X\nkillDurationMs = X\nheadshotKillDurationMs = X\n").replace("X", String.valueOf(ms)));
        HitmarkerClientConfig.SPEC.load(file);
        // 100 ms outlasts the default 80 ms duration, so pulses pushed before this load have
        // expired when the test goes on.
        Thread.sleep(100);
    }

    private static void damage(int target, int direct, int causing) {
        GenericDamageHitmarker.handleDamagePacket(new ClientboundDamageEventPacket(target, direct, causing));
    }

    @Test
    void pulsesAreCappedOldestFirstAndExpireAfterTheirDuration() throws Exception {
        load("");
        // One headshot, then eight hits: eight pulses are kept and all are hits, so the headshot,
        // the oldest, is the one dropped.
        HitmarkerState.pushHeadshot();
        for (int i = 0; i < 8; i++) {
            HitmarkerState.pushHit();
        }
        List<HitmarkerState.Pulse> pulses = HitmarkerState.snapshot();
        assertEquals(8, pulses.size());
        assertTrue(pulses.stream().allMatch(pulse -> pulse.type() == HitmarkerType.HIT));
        Thread.sleep(100);
        assertFalse(HitmarkerState.hasActivePulse());
    }

    @Test
    void damageFallbackSkipsSelfOthersRecentTaczTargetsAndTheGunRequirement() throws Exception {
        load("[general]\nrequireTaczGunInMainHand = false");
        // Self-damage (target 1) and damage caused by entity 3 push nothing; after
        // rememberTaczDamage, damage to TARGET is skipped as well.
        damage(1, 1, 1);
        damage(2, 3, 3);
        GenericDamageHitmarker.rememberTaczDamage(TARGET);
        damage(2, 1, 1);
        assertFalse(HitmarkerState.hasActivePulse());
        // Target 3, hit directly by 2 but caused by 1, does count, so the causing id decides
        // whether the player dealt the damage.
        damage(3, 2, 1);
        assertEquals(1, HitmarkerState.snapshot().size());
        // After the pause the pulse on target 3 has expired and the remembered TaCZ hit no longer
        // blocks TARGET, so the new pulse makes the size 1 again.
        Thread.sleep(100);
        damage(2, 1, 1);
        assertEquals(1, HitmarkerState.snapshot().size());

        // Back to defaults, where a gun is required in the main hand; the player still holds a
        // plain Item, so the damage pushes nothing.
        load("");
        damage(2, 1, 1);
        assertFalse(HitmarkerState.hasActivePulse());
    }

    @Test
    void taczEventsPushOnlyTheLocalPlayersClientHitsAndNothingDrawsWithTheGuiHidden() throws Exception {
        load("[general]\nenableCustomHitmarker = false\nrequireTaczGunInMainHand = false");
        TaczHitmarkerClientEvents.onForgeEvent(new EntityHurtByGunEvent.Post(TARGET, PLAYER, false, LogicalSide.CLIENT));
        damage(3, 1, 1);
        assertFalse(HitmarkerState.hasActivePulse());
        // A long duration, so a slow first render on CI still finds the kill marker.
        load("", 2000);
        // An attacker other than the player, or the server logical side, is ignored.
        TaczHitmarkerClientEvents.onForgeEvent(new EntityHurtByGunEvent.Post(TARGET, OTHER, false, LogicalSide.CLIENT));
        TaczHitmarkerClientEvents.onForgeEvent(new EntityHurtByGunEvent.Post(TARGET, PLAYER, false, LogicalSide.SERVER));
        assertFalse(HitmarkerState.hasActivePulse());

        // From here the player holds a gun, which drawing needs under the default config.
        PLAYER.mainHand = new ItemStack(new GunItem());
        CountingGraphics hidden = new CountingGraphics();
        CountingGraphics shown = new CountingGraphics();
        RenderGuiOverlayEvent.Pre hiddenFrame = new RenderGuiOverlayEvent.Pre(new Window(1920, 1080, 2.0), hidden, VanillaGuiOverlay.CROSSHAIR.type());
        RenderGuiOverlayEvent.Pre shownFrame = new RenderGuiOverlayEvent.Pre(new Window(1920, 1080, 2.0), shown, VanillaGuiOverlay.CROSSHAIR.type());
        TaczHitmarkerClientEvents.onForgeEvent(new EntityKillByGunEvent(TARGET, PLAYER, true, LogicalSide.CLIENT));
        // The hide-GUI option is on for the first render and off for the second, so the poses
        // counts show whether anything was drawn in each case.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        TaczHitmarkerClientEvents.onRenderCrosshair(hiddenFrame);
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        TaczHitmarkerClientEvents.onRenderCrosshair(shownFrame);
        assertEquals(HitmarkerType.HEADSHOT_KILL, HitmarkerState.snapshot().get(0).type());
        assertEquals(0, hidden.poses);
        assertTrue(shown.poses > 0);
    }

    @Test
    void taczReflectionMatchesExactEventNamesWalksGunTypesAndToleratesMissingGetters() {
        assertTrue(TaczReflection.isTaczHurtPostEvent(new EntityHurtByGunEvent.Post(TARGET, PLAYER, true, LogicalSide.CLIENT)));
        // The anonymous subclass is rejected, so the event check goes by exact class name; the gun
        // check accepts subclasses and IGun inherited through a sub-interface.
        assertFalse(TaczReflection.isTaczHurtPostEvent(new EntityHurtByGunEvent.Post(TARGET, PLAYER, true, LogicalSide.CLIENT) { }));
        assertTrue(TaczReflection.isTaczGunItem(new GunItem() { }));
        assertTrue(TaczReflection.isTaczGunItem(new RifleItem()));
        assertFalse(TaczReflection.isTaczGunItem(new Item()));
        // A plain Object has none of the getters; each accessor gives false or null instead of
        // throwing.
        Object noGetters = new Object();
        assertFalse(TaczReflection.isClientLogicalSide(noGetters));
        assertNull(TaczReflection.getAttacker(noGetters));
        assertFalse(TaczReflection.isHeadshot(noGetters));
    }

    @Test
    void configCorrectsOutOfRangeAndInvalidValues() throws Exception {
        Path file = dir.resolve("corrected.toml");
        // One bad value per key: an unknown enum name, an out-of-range length, a string alpha, an
        // integer for a decimal key, and an out-of-range duration.
        Files.writeString(file, "skin = \"SHINY\"\n[hitmarker]\nlength = 100.0\nalpha = \"opaque\"\nthickness = 3\n[timing]\nhitDurationMs = 5\n");
        HitmarkerClientConfig.SPEC.load(file);
        assertEquals(HitmarkerSkin.DEFAULT, HitmarkerClientConfig.SKIN.get());
        assertEquals(64.0, HitmarkerClientConfig.ARM_LENGTH.get());
        assertEquals(1.0, HitmarkerClientConfig.MAX_ALPHA.get());
        assertEquals(3.0, HitmarkerClientConfig.LINE_THICKNESS.get());
        assertEquals(80, HitmarkerClientConfig.HIT_DURATION_MS.get());
        // The corrected values are written back to the file, not only held in memory.
        String saved = Files.readString(file);
        assertTrue(saved.contains("skin = \"DEFAULT\"") && saved.contains("length = 64.0") && saved.contains("hitDurationMs = 80"), saved);
    }

    /**
     * IGun is reached only through this sub-interface, so isTaczGunItem must walk inherited
     * interfaces to accept RifleItem.
     */
    private interface Rifle extends IGun {
    }

    private static final class RifleItem extends Item implements Rifle {
    }

    /**
     * Counts requests for the pose stack; the render code taking the pose stack is used as the
     * sign that a marker was drawn.
     */
    private static final class CountingGraphics extends GuiGraphics {
        private int poses;

        @Override
        public PoseStack m_280168_() {
            poses++;
            return super.m_280168_();
        }
    }
}
