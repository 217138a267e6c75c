// Stand-in: GL two-pass blur filter of the capture SDK (absent from the tree); a renderer is not
// rebuilt: it hands its input texture on.
package com.navercorp.vtech.broadcast.record.filter.c;

import android.content.Context;

public class TwoPassBlurFilter {
    public TwoPassBlurFilter(Context context) { }

    public void setSize(int width, int height, int outputWidth, int outputHeight) { }
    public int draw(int textureId) { return textureId; }
    public void release() { }
}
