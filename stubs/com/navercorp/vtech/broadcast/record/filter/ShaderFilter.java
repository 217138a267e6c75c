// Stand-in: GL shader filter of the capture SDK (absent from the tree); a renderer is not
// rebuilt. It compiles no program and never calls its subclasses' draw hooks.
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

public class ShaderFilter {
    protected Context context;
    protected int programHandle;

    public ShaderFilter(Context context) {
        this.context = context;
    }

    protected String getFragmentShader() { return null; }
    protected void onBeforeDraw() { }
    protected void onAfterDraw() { }
    public void release() { programHandle = 0; }
}
