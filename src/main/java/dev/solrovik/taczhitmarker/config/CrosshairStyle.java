/*
 * Lists the crosshair images that can be selected, each pairing a texture under the mod's
 * textures/gui/crosshair folder with a width and height.
 */
package dev.solrovik.taczhitmarker.config;

import dev.solrovik.taczhitmarker.TaczHitmarker;

import net.minecraft.resources.ResourceLocation;

public enum CrosshairStyle {
    /**
     * The two numbers are the width and then the height, as the constructor takes them.
     */
    CROSSHAIR_1("crosshair_1.png", 6, 6),
    CROSSHAIR_2("crosshair_2.png", 8, 8),
    CROSSHAIR_X1("crosshair_x1.png", 10, 10),
    CROSSHAIR_X2("crosshair_x2.png", 10, 10);

    private final ResourceLocation texture;
    private final int width;
    private final int height;

    CrosshairStyle(String fileName, int width, int height) {
        // For example, CROSSHAIR_2 resolves to textures/gui/crosshair/crosshair_2.png in the mod's
        // namespace.
        this.texture = new ResourceLocation(TaczHitmarker.MOD_ID, "textures/gui/crosshair/" + fileName);
        this.width = width;
        this.height = height;
    }

    public ResourceLocation texture() {
        return texture;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
