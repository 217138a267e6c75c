// Stand-in: the capture SDK's EGL display/context holder (absent from the tree); a renderer is not
// rebuilt: it opens no EGL display or context.
package com.navercorp.vtech.broadcast.record.gles;

public class EglCore2 {
    public void release() { }
}
