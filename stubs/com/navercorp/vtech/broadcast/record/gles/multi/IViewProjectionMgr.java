// Stand-in: the capture SDK's view projection interface (absent from the tree); part of the renderer,
// not rebuilt.
package com.navercorp.vtech.broadcast.record.gles.multi;

public interface IViewProjectionMgr {
}
