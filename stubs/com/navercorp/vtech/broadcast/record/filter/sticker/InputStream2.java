// Stand-in: the face tracker's face mesh (landmark vertices, skin texture coordinates and
// triangle indices), data of the face detection library, a native library absent from the tree
// that does not load here. The stand-in tracker finds no face, so the mesh is empty.
package com.navercorp.vtech.broadcast.record.filter.sticker;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

final class InputStream2 {
    static final float[] SKIN_VERTICES = new float[0];
    static final short[] MESH_INDICES = new short[0];
    static final short[] SKIN_INDICES = new short[0];
    static final FloatBuffer SKIN_TEX_COORDS = FloatBuffer.allocate(0);
    static final ShortBuffer SKIN_INDEX_BUFFER = ShortBuffer.allocate(0);

    private InputStream2() {
    }
}
