// Stand-in: GL target of the capture SDK that uploads raw camera frames into a texture (absent
// from the tree); a renderer is not rebuilt: it keeps no frame and has no texture.
package com.navercorp.vtech.broadcast.record.gles;

import java.nio.ByteBuffer;

public class SurfaceSizer {
    public void setSize(int width, int height) { }
    public void setInputSize(int width, int height) { }
    public void putFrame(ByteBuffer frame) { }
    public void clear() { }
    public int getTextureId() { return 0; }
    public void release(boolean messy) { }
}
