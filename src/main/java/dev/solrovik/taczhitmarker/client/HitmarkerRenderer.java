/*
 * Draws the newest live hit marker pulse as four diagonal arms around the screen center, each arm
 * made of quads uploaded straight to the buffer. render takes a pruned snapshot from
 * HitmarkerState. renderPulse turns the pulse's age into a 0-to-1 progress, and that progress
 * drives the fade-out alpha, the configured animation's scale and gap offset, and an extra outward
 * push for kills. drawArm makes one bar or two parallel bars per arm, drawCrispLine lays a faint,
 * wider edge under each bar, and drawLineQuad builds each quad from the line's normal. Blend and
 * shader state are set before drawing and reset afterwards.
 */
package dev.solrovik.taczhitmarker.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.solrovik.taczhitmarker.config.HeadshotSkin;
import dev.solrovik.taczhitmarker.config.HitmarkerAnimation;
import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;
import dev.solrovik.taczhitmarker.config.HitmarkerSkin;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

/**
 * Draws the crosshair hit marker as four diagonal arms built from colored quads, with config-driven
 * animation and fading.
 */
public final class HitmarkerRenderer {
    private HitmarkerRenderer() {
    }

    public static void render(GuiGraphics graphics, Window window) {
        // The snapshot has already dropped expired pulses, so an empty list means nothing is live.
        // The list keeps push order, so its last element is the newest.
        List<HitmarkerState.Pulse> pulses = HitmarkerState.snapshot();
        if (pulses.isEmpty()) {
            return;
        }

        int centerX = window.m_85445_() / 2;
        // The configured offset is rounded to whole pixels and added to the vertical center.
        // Positive values move the marker down, since GUI y grows downward.
        int centerY = (window.m_85446_() / 2) + Math.round(HitmarkerClientConfig.CENTER_Y_OFFSET.get().floatValue());

        RenderSystem.enableBlend();

        // Only the newest pulse is drawn.
        HitmarkerState.Pulse pulse = pulses.get(pulses.size() - 1);
        renderPulse(graphics, centerX, centerY, pulse, System.currentTimeMillis());

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
    }

    private static void renderPulse(GuiGraphics graphics, int centerX, int centerY, HitmarkerState.Pulse pulse,
                                    long nowMs) {
        HitmarkerType type = pulse.type();
        // Progress is age divided by the type's duration, clamped to 0..1, and Math.max(1, ...)
        // avoids dividing by zero when a duration is set to 0. For example, a pulse 150 ms old
        // with a 300 ms duration gives 0.5.
        float progress = clamp(pulse.ageMs(nowMs) / (float) Math.max(1, type.durationMs()), 0.0F, 1.0F);
        float alpha = calculateAlpha(progress) * HitmarkerClientConfig.MAX_ALPHA.get().floatValue();
        // Nearly invisible pulses return before the shader, blend function or pose are changed.
        if (alpha <= 0.001F) {
            return;
        }

        AnimationTransform animation = calculateAnimation(progress);
        float killExpansion = calculateKillExpansion(type, progress);

        // The gap is the configured gap plus the animation offset plus the kill expansion, floored
        // at 0 so arms never cross the center. For example, a gap of 3 with EXPAND at strength 1
        // and progress 0 gives 3 - 3 = 0.
        float gap = Math.max(0.0F, HitmarkerClientConfig.CENTER_GAP.get().floatValue()
                + animation.gapOffset()
                + killExpansion);
        // Length and thickness are floored at 0.1, so a zero or negative config value still gives
        // a drawable quad.
        float armLength = Math.max(0.10F, HitmarkerClientConfig.ARM_LENGTH.get().floatValue());
        float thickness = Math.max(0.10F, HitmarkerClientConfig.LINE_THICKNESS.get().floatValue());
        int color = getHitmarkerColor(type, alpha);

        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(centerX, centerY, 0.0F);
        // The floor of 0.05 stops a large PULSE strength from shrinking the marker to nothing or
        // flipping it with a negative scale.
        float animationScale = Math.max(0.05F, animation.scale());
        graphics.m_280168_().m_85841_(animationScale, animationScale, 1.0F);

        boolean useDoubleBarHeadshot = isHeadshot(type)
                && HitmarkerClientConfig.HEADSHOT_SKIN.get() == HeadshotSkin.DOUBLE_BAR;
        // The four sign pairs put one arm in each diagonal quadrant, each running outward from gap
        // to gap + armLength equally on x and y.
        drawArm(graphics, 1.0F, 1.0F, gap, armLength, thickness, color, useDoubleBarHeadshot);
        drawArm(graphics, -1.0F, 1.0F, gap, armLength, thickness, color, useDoubleBarHeadshot);
        drawArm(graphics, 1.0F, -1.0F, gap, armLength, thickness, color, useDoubleBarHeadshot);
        drawArm(graphics, -1.0F, -1.0F, gap, armLength, thickness, color, useDoubleBarHeadshot);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Returns a scale multiplier and a gap offset. The envelope falls from 1 at progress 0 to 0 at
     * progress 0.72, so EXPAND, CONTRACT and PULSE settle before the fade ends. POP instead eases
     * from 1.14 toward 1 over the whole life, scaled by strength: at strength 0.5 it starts at
     * 1.07. Speed only changes PULSE's frequency, and at speed 1 the sine runs 2.5 full cycles
     * over the pulse.
     */
    private static AnimationTransform calculateAnimation(float progress) {
        HitmarkerAnimation animation = HitmarkerClientConfig.ANIMATION.get();
        float amount = HitmarkerClientConfig.ANIMATION_STRENGTH.get().floatValue();
        float speed = HitmarkerClientConfig.ANIMATION_SPEED.get().floatValue();

        if (animation == HitmarkerAnimation.NONE || amount <= 0.001F) {
            return AnimationTransform.IDENTITY;
        }

        float envelope = 1.0F - smoothStep(clamp(progress / 0.72F, 0.0F, 1.0F));

        return switch (animation) {
            case POP -> {
                float pop = lerp(1.14F, 1.0F, easeOutCubic(progress));
                yield new AnimationTransform(1.0F + (pop - 1.0F) * amount, 0.0F);
            }
            case EXPAND -> new AnimationTransform(1.0F, -3.0F * amount * envelope);
            case CONTRACT -> new AnimationTransform(1.0F, 4.0F * amount * envelope);
            case PULSE -> {
                float wave = (float) Math.sin(progress * Math.PI * 5.0 * speed) * envelope;
                yield new AnimationTransform(1.0F + wave * 0.13F * amount, wave * 0.65F * amount);
            }
            // This case is never reached after the early return, but the switch expression needs
            // every constant covered.
            case NONE -> AnimationTransform.IDENTITY;
        };
    }

    /**
     * Alpha stays at full for the first 58% of life, then fades smoothly over the last 42%. At
     * progress 0.79 the input is 0.5 and smoothStep gives an alpha of 0.5.
     */
    private static float calculateAlpha(float progress) {
        if (progress < 0.58F) {
            return 1.0F;
        }
        return 1.0F - smoothStep((progress - 0.58F) / 0.42F);
    }

    /**
     * Kills push the arms outward by up to 3.25 units, quickly at first: at progress 0.5
     * easeOutCubic is 0.875, giving about 2.84.
     */
    private static float calculateKillExpansion(HitmarkerType type, float progress) {
        if (type != HitmarkerType.KILL && type != HitmarkerType.HEADSHOT_KILL) {
            return 0.0F;
        }
        return easeOutCubic(progress) * 3.25F;
    }

    private static void drawArm(GuiGraphics graphics, float xSign, float ySign, float gap, float armLength,
                                float thickness, int color, boolean doubleBarHeadshot) {
        float x1 = xSign * gap;
        float y1 = ySign * gap;
        float x2 = xSign * (gap + armLength);
        float y2 = ySign * (gap + armLength);

        // The offset vector is the arm direction rotated 90 degrees, so the two thinner bars lie
        // side by side along the arm. The 0.47 floor keeps them apart for thin lines. For example,
        // thickness 2 gives bars 1.2 thick, each shifted by 1.3 on both axes.
        if (doubleBarHeadshot) {
            float barThickness = Math.max(0.10F, thickness * 0.60F);
            float offset = Math.max(0.47F, thickness * 0.65F);
            float offsetX = -ySign * offset;
            float offsetY = xSign * offset;

            drawCrispLine(graphics, x1 + offsetX, y1 + offsetY, x2 + offsetX, y2 + offsetY, barThickness, color);
            drawCrispLine(graphics, x1 - offsetX, y1 - offsetY, x2 - offsetX, y2 - offsetY, barThickness, color);
        } else {
            drawCrispLine(graphics, x1, y1, x2, y2, thickness, color);
        }
    }

    /**
     * Draws a slightly wider, faint edge quad in the arm's color under the arm core.
     */
    private static void drawCrispLine(GuiGraphics graphics, float x1, float y1, float x2, float y2,
                                      float coreThickness, int color) {
        // The edge uses the same RGB at 18% of the core alpha and is 0.7 wider. It is drawn first
        // so the core covers its middle. A core alpha of 200 gives an edge alpha of 36.
        int coreAlpha = (color >>> 24) & 255;
        int edgeAlpha = Math.round(coreAlpha * 0.18F);
        int edgeColor = argb(edgeAlpha, (color >>> 16) & 255, (color >>> 8) & 255, color & 255);

        // With the FADE skin, the edge and the core both fade toward the outer end.
        if (HitmarkerClientConfig.SKIN.get() == HitmarkerSkin.FADE) {
            drawFadedLine(graphics, x1, y1, x2, y2, coreThickness + 0.70F, edgeColor);
            drawFadedLine(graphics, x1, y1, x2, y2, coreThickness, color);
            return;
        }

        drawLineQuad(graphics, x1, y1, x2, y2, coreThickness + 0.70F, edgeColor, edgeColor);
        drawLineQuad(graphics, x1, y1, x2, y2, coreThickness, color, color);
    }

    private static void drawFadedLine(GuiGraphics graphics, float x1, float y1, float x2, float y2,
                                      float thickness, int color) {
        // The inner 70% of the line is solid. A second quad then goes from the full color to the
        // same RGB with alpha 0 at the outer end, using per-vertex color interpolation.
        float splitT = 0.70F;
        float splitX = lerp(x1, x2, splitT);
        float splitY = lerp(y1, y2, splitT);
        int transparent = color & 0x00FFFFFF;

        drawLineQuad(graphics, x1, y1, splitX, splitY, thickness, color, color);
        drawLineQuad(graphics, splitX, splitY, x2, y2, thickness, color, transparent);
    }

    private static void drawLineQuad(GuiGraphics graphics, float x1, float y1, float x2, float y2,
                                     float thickness, int startColor, int endColor) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Near-zero lengths are skipped, since dividing by them to get the normal would give huge
        // offsets.
        if (length <= 0.001F) {
            return;
        }

        // The unit normal is the direction rotated 90 degrees, and shifting both ends by half the
        // thickness along it gives the four corners. For example, a line from (0,0) to (4,0) with
        // thickness 2 gets corners at y = -1 and y = 1.
        float normalX = -dy / length;
        float normalY = dx / length;
        float half = thickness * 0.5F;
        float offsetX = normalX * half;
        float offsetY = normalY * half;

        // The current pose matrix is applied to every vertex, so the center translation and
        // animation scale from renderPulse take effect here.
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Each line begins and uploads its own quad batch, so the shader and blend function set in
        // renderPulse must still be active when this runs.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        vertex(buffer, matrix, x1 - offsetX, y1 - offsetY, startColor);
        vertex(buffer, matrix, x1 + offsetX, y1 + offsetY, startColor);
        vertex(buffer, matrix, x2 + offsetX, y2 + offsetY, endColor);
        vertex(buffer, matrix, x2 - offsetX, y2 - offsetY, endColor);

        BufferUploader.m_231202_(buffer.m_231175_());
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, int color) {
        // The packed ARGB color is unpacked and passed as red, green, blue, then alpha.
        buffer.m_252986_(matrix, x, y, 0.0F)
                .m_6122_((color >>> 16) & 255, (color >>> 8) & 255, color & 255, (color >>> 24) & 255)
                .m_5752_();
    }

    /**
     * Alpha 0.5 becomes byte 128. With the double-bar headshot skin, headshot types use the same
     * off-white as plain hits, so only the bar shape sets them apart. Otherwise headshots are red,
     * with a darker red for headshot kills.
     */
    private static int getHitmarkerColor(HitmarkerType type, float alpha) {
        int alphaByte = Math.round(clamp(alpha, 0.0F, 1.0F) * 255.0F);
        if (isHeadshot(type) && HitmarkerClientConfig.HEADSHOT_SKIN.get() == HeadshotSkin.DOUBLE_BAR) {
            return argb(alphaByte, 245, 245, 245);
        }

        return switch (type) {
            case HIT, KILL -> argb(alphaByte, 245, 245, 245);
            case HEADSHOT -> argb(alphaByte, 255, 70, 54);
            case HEADSHOT_KILL -> argb(alphaByte, 255, 44, 35);
        };
    }

    private static boolean isHeadshot(HitmarkerType type) {
        return type == HitmarkerType.HEADSHOT || type == HitmarkerType.HEADSHOT_KILL;
    }

    /**
     * Each channel is masked to 8 bits before shifting, so an out-of-range value wraps instead of
     * spilling into the next channel.
     */
    private static int argb(int a, int r, int g, int b) {
        return ((a & 255) << 24) | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }

    private static float easeOutCubic(float t) {
        float clamped = clamp(t, 0.0F, 1.0F);
        float inverse = 1.0F - clamped;
        return 1.0F - inverse * inverse * inverse;
    }

    /**
     * Computes 3t² - 2t³, which is 0 and 1 at the ends with zero slope there, giving eased starts
     * and stops.
     */
    private static float smoothStep(float t) {
        float clamped = clamp(t, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private static float lerp(float start, float end, float progress) {
        return start + (end - start) * clamp(progress, 0.0F, 1.0F);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * scale multiplies the whole marker around the center. gapOffset is added to the configured
     * gap in units before that scale is applied.
     */
    private record AnimationTransform(float scale, float gapOffset) {
        private static final AnimationTransform IDENTITY = new AnimationTransform(1.0F, 0.0F);
    }
}
