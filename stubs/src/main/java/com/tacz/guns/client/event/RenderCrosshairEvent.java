// Stand-in for TaCZ's crosshair overlay: with a gun in hand it replaces the vanilla crosshair with its own.
package com.tacz.guns.client.event;

import com.mojang.blaze3d.platform.Window;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.item.IGun;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tacz", value = Dist.CLIENT)
public class RenderCrosshairEvent {
    private static final long HIT_MARKER_MS = 300L;
    private static long lastHitMs = Long.MIN_VALUE;

    @SubscribeEvent
    public static void onHurt(EntityHurtByGunEvent.Post event) {
        if (event.getLogicalSide() == LogicalSide.CLIENT) {
            lastHitMs = System.currentTimeMillis();
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())
                || player == null || !(player.m_21205_().m_41720_() instanceof IGun)) {
            return;
        }
        event.setCanceled(true);
        renderCrosshair(event.getGuiGraphics(), event.getWindow());
        renderHitMarker(event.getGuiGraphics(), event.getWindow());
    }

    public static void renderCrosshair(GuiGraphics graphics, Window window) {
        // Always draws one fixed 16-pixel dot, unlike TaCZ, which picks its crosshair texture from
        // its client config.
        drawCentred(graphics, window, new ResourceLocation("tacz", "textures/crosshair/normal/dot_1.png"), 16);
    }

    public static void renderHitMarker(GuiGraphics graphics, Window window) {
        if (System.currentTimeMillis() - lastHitMs <= HIT_MARKER_MS) {
            drawCentred(graphics, window, new ResourceLocation("tacz", "textures/crosshair/hit/hit_marker.png"), 16);
        }
    }

    private static void drawCentred(GuiGraphics graphics, Window window, ResourceLocation texture, int size) {
        int x = (window.m_85445_() - size) / 2;
        int y = (window.m_85446_() - size) / 2;
        graphics.m_280163_(texture, x, y, 0.0F, 0.0F, size, size, size, size);
    }
}
