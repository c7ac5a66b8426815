// Stand-in for Minecraft's GameRenderer: shaders are only named, as nothing is drawn on a GPU.
package net.minecraft.client.renderer;

public class GameRenderer {
    /** The position-colour shader. */
    public static String m_172811_() {
        return "position_color";
    }
}
