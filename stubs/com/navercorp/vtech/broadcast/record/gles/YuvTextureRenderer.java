// Stand-in: GL renderer of the capture SDK that draws YUV test frames (absent from the tree); a
// renderer is not rebuilt: it draws nothing.
package com.navercorp.vtech.broadcast.record.gles;

public class YuvTextureRenderer extends VideoTestRenderer {
}
