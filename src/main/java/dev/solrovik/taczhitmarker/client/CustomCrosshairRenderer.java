/*
 * Draws the configured crosshair texture centered on the screen, scaled by the configured factor
 * and optionally adjusted to the window size. Style, scale and the auto-scale flag are read from
 * the client config on every call. The translate and scale sit inside a pushed pose, so they do
 * not carry over into later GUI drawing.
 */
package dev.solrovik.taczhitmarker.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.solrovik.taczhitmarker.config.CrosshairStyle;
import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;

import net.minecraft.client.gui.GuiGraphics;

public final class CustomCrosshairRenderer {
    /**
     * Divisor for auto scaling: a 1080-pixel window at GUI scale 1 keeps the configured scale
     * unchanged.
     */
    private static final float REFERENCE_HEIGHT = 1080.0F;

    private CustomCrosshairRenderer() {
    }

    public static void render(GuiGraphics graphics, Window window) {
        CrosshairStyle style = HitmarkerClientConfig.CROSSHAIR_STYLE.get();
        // The configured scale is the base. Auto scaling multiplies it by the window height over
        // 1080 and divides by the GUI scale, e.g. a 2160-pixel window at GUI scale 2 leaves it
        // unchanged.
        float scale = HitmarkerClientConfig.CROSSHAIR_SCALE.get().floatValue();

        if (HitmarkerClientConfig.AUTO_SCALE_CROSSHAIR.get()) {
            scale *= (window.m_85442_() / REFERENCE_HEIGHT) / (float) window.m_85449_();
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        graphics.m_280168_().m_85836_();
        // Moves the origin to the middle of the scaled screen, so the scale on the next line grows
        // the texture around the center rather than the top-left corner.
        graphics.m_280168_().m_252880_(window.m_85445_() / 2.0F, window.m_85446_() / 2.0F, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        // Starting at minus half the width and height puts the texture's middle, not its corner,
        // on the translated origin.
        graphics.m_280163_(
                style.texture(),
                -style.width() / 2,
                -style.height() / 2,
                0.0F,
                0.0F,
                style.width(),
                style.height(),
                style.width(),
                style.height()
        );
        graphics.m_280168_().m_85849_();

        // Shader color is reset again after drawing, so later overlays start from an untinted
        // state.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
