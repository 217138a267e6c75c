/*
 * Holds a full-screen quad as two native-order float buffers: positions in clip space and texture
 * coordinates in 0..1. It also keeps the vertex count and byte strides GL needs to draw the quad
 * as a triangle strip. The Shape argument is kept only for toString, and every instance gets the
 * same rectangle.
 */
package com.navercorp.vtech.broadcast.record.gles;

import java.nio.FloatBuffer;

/**
 * Vertex and texture coordinates of a 2D shape drawn as a triangle strip.
 */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;

    /**
     * The order bottom-left, bottom-right, top-left, top-right makes a strip of two triangles that
     * covers -1..1 in both x and y.
     */
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,   // bottom left
            1.0f, -1.0f,    // bottom right
            -1.0f, 1.0f,    // top left
            1.0f, 1.0f,     // top right
    };
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    public enum Shape {
        FULL_RECTANGLE
    }

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;
    private final int vertexCount;
    private final int coordsPerVertex;
    private final int vertexStride;
    private final int texCoordStride;
    private final Shape shape;

    public Drawable2d(Shape shape) {
        this.shape = shape;
        vertexArray = GlUtil.createFloatBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = GlUtil.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
        coordsPerVertex = 2;
        vertexStride = coordsPerVertex * SIZEOF_FLOAT;
        // 8 floats at 2 per vertex give 4 vertices. The stride is 2 * 4 = 8 bytes, because
        // positions and texture coordinates sit in separate buffers.
        vertexCount = FULL_RECTANGLE_COORDS.length / coordsPerVertex;
        texCoordStride = 2 * SIZEOF_FLOAT;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getVertexStride() {
        return vertexStride;
    }

    public int getTexCoordStride() {
        return texCoordStride;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }

    @Override
    public String toString() {
        return "[Drawable2d: " + shape + "]";
    }
}
