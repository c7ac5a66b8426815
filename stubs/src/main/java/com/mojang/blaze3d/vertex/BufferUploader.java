// Stand-in for Minecraft's BufferUploader: hands each finished quad to the frame being drawn.
package com.mojang.blaze3d.vertex;

import standin.client.Frame;

public class BufferUploader {
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        for (int i = 0; i + 4 <= buffer.vertices().size(); i += 4) {
            Frame.quad(buffer.vertices().subList(i, i + 4));
        }
    }
}
