// Stand-in for the game's renderer: records the draw calls of one frame and prints them.
package standin.client;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public final class Frame {
    private static final List<String> CALLS = new ArrayList<>();

    private Frame() {
    }

    /** A textured rectangle, from its top-left to its bottom-right corner in screen (GUI) coordinates. */
    public static void blit(ResourceLocation texture, float x0, float y0, float x1, float y1) {
        CALLS.add(String.format(Locale.ROOT, "blit %s %s at %.2f,%.2f to %.2f,%.2f",
                texture, lookup(texture), x0, y0, x1, y1));
    }

    /** Four vertices of {x, y, red, green, blue, alpha}, in screen (GUI) coordinates. */
    public static void quad(List<float[]> vertices) {
        StringBuilder line = new StringBuilder("quad");
        for (float[] v : vertices) {
            line.append(String.format(Locale.ROOT, " (%.2f,%.2f rgba %d,%d,%d,%d)",
                    v[0], v[1], (int) v[2], (int) v[3], (int) v[4], (int) v[5]));
        }
        CALLS.add(line.toString());
    }

    static void begin() {
        CALLS.clear();
    }

    static void print(int number) {
        System.out.println("frame " + number + ":");
        if (CALLS.isEmpty()) {
            System.out.println("  (nothing drawn)");
        }
        CALLS.forEach(call -> System.out.println("  " + call));
    }

    /** Whether the loaded resources hold the texture, with the size from its PNG header. */
    private static String lookup(ResourceLocation texture) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = Frame.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return "(missing)";
            }
            DataInputStream png = new DataInputStream(in);
            png.skipNBytes(16);
            return "(found " + png.readInt() + "x" + png.readInt() + ")";
        } catch (IOException e) {
            return "(unreadable)";
        }
    }
}
