// Stand-in for Minecraft's GuiGraphics: a pose stack, and blits recorded into the frame being drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

import standin.client.Frame;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Ignores u, v and the texture size, which the game's blit uses to pick texels.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        Vector3f from = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
        Vector3f to = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x + width, y + height, 0.0F));
        Frame.blit(texture, from.x, from.y, to.x, to.y);
    }
}
