/*
 * Injects at the start of TACZ's crosshair and hitmarker render methods, which are targeted by
 * class name. @Pseudo allows this when the target class is absent at build time, and require = 0
 * lets a missing method be skipped without failing. The crosshair hook draws the custom crosshair
 * when enabled, then cancels TACZ's own drawing unless its crosshair is enabled. The hitmarker
 * hook only cancels.
 */
package dev.solrovik.taczhitmarker.mixin;

import com.mojang.blaze3d.platform.Window;

import dev.solrovik.taczhitmarker.client.CustomCrosshairRenderer;
import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.tacz.guns.client.event.RenderCrosshairEvent", remap = false)
public abstract class RenderCrosshairEventMixin {

    /**
     * The handlers are static because Mixin requires an injector to match the static-ness of the
     * method it targets.
     */
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void taczhitmarker$renderCustomCrosshair(GuiGraphics graphics, Window window, CallbackInfo ci) {
        if (HitmarkerClientConfig.ENABLE_CUSTOM_CROSSHAIR.get()) {
            CustomCrosshairRenderer.render(graphics, window);
        }

        // This check is independent of the one above: with both flags on, both crosshairs are
        // drawn, and with both off, none is drawn.
        if (!HitmarkerClientConfig.ENABLE_TACZ_CROSSHAIR.get()) {
            ci.cancel();
        }
    }

    @Inject(method = "renderHitMarker", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void taczhitmarker$cancelTaczOriginalHitmarker(GuiGraphics graphics, Window window, CallbackInfo ci) {
        if (!HitmarkerClientConfig.ENABLE_TACZ_HITMARKER.get()) {
            ci.cancel();
        }
    }
}
