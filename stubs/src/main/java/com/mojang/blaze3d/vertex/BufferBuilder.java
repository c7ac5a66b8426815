// Stand-in for Minecraft's BufferBuilder: keeps each vertex transformed by its matrix, with its colour.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private List<float[]> vertices;
    private final float[] current = new float[6];

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertices = new ArrayList<>();
    }

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(new Vector3f(x, y, z));
        current[0] = position.x;
        current[1] = position.y;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        current[2] = red;
        current[3] = green;
        current[4] = blue;
        current[5] = alpha;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(current.clone());
    }

    public RenderedBuffer m_231175_() {
        RenderedBuffer buffer = new RenderedBuffer(List.copyOf(vertices));
        vertices = null;
        return buffer;
    }

    /** Each vertex is {x, y, red, green, blue, alpha}, in screen space. */
    public record RenderedBuffer(List<float[]> vertices) {
    }
}
