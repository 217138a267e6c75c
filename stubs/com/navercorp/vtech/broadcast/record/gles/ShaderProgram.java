// Stand-in: GL textured-quad program of the capture SDK (absent from the tree); a renderer is not
// rebuilt: it draws nothing.
package com.navercorp.vtech.broadcast.record.gles;

public class ShaderProgram {
    public void begin(int textureId) { }
    public void end() { }
    public void release() { }
}
