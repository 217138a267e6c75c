// Stand-in: GL colour-effect filter of the capture SDK (absent from the tree); a renderer is not
// rebuilt: it draws nothing and hands its input texture on.
package com.navercorp.vtech.broadcast.record.filter.d;

import android.content.Context;

public class DrawFilter {
    public DrawFilter(Context context) { }

    public void setSize(int width, int height, int viewWidth, int viewHeight) { }
    public int draw(int textureId) { return textureId; }
    public void release() { }
}
