// Stand-in: GL shader filter of the capture SDK (absent from the tree); a renderer is not
// rebuilt.
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

public class ShaderFilter {
    public ShaderFilter(Context context) { }
}
