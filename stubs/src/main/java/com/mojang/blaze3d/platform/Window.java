// Stand-in for Minecraft's game window: a fixed size and GUI scale instead of a real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** GUI-scaled width. */
    public int m_85445_() {
        return (int) Math.ceil(width / guiScale);
    }

    /** GUI-scaled height. */
    public int m_85446_() {
        return (int) Math.ceil(height / guiScale);
    }

    /** Window height in pixels. */
    public int m_85442_() {
        return height;
    }

    public double m_85449_() {
        return guiScale;
    }
}
