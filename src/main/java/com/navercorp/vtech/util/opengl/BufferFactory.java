/*
 * All buffers here are direct and use native byte order, so GL can read them without conversion.
 * The typed views are taken over such a byte buffer.
 */
package com.navercorp.vtech.util.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native byte order, as GL vertex and index arrays need them.
 */
public final class BufferFactory {
    private BufferFactory() {
    }

    public static ByteBuffer createByteBuffer(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    public static FloatBuffer createFloatBuffer(int count) {
        // Four bytes per float, so a count of 3 allocates 12 bytes.
        return createByteBuffer(count * 4).asFloatBuffer();
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = createFloatBuffer(values.length);
        // Rewinding to 0 after put lets GL read from the first value. Without it, the position
        // would sit at the end.
        buffer.put(values).position(0);
        return buffer;
    }

    public static ShortBuffer createShortBuffer(short[] values) {
        ShortBuffer buffer = createByteBuffer(values.length * 2).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
