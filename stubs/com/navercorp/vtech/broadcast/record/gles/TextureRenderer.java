// Stand-in: GL texture renderer of the capture SDK (absent from the tree); a renderer is not
// rebuilt: it draws nothing.
package com.navercorp.vtech.broadcast.record.gles;

public class TextureRenderer {
    public void release() { }
}
