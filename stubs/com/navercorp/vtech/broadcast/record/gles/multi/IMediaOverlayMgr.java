// Stand-in: the capture SDK's media overlay interface (absent from the tree); part of the
// renderer, which is not rebuilt.
package com.navercorp.vtech.broadcast.record.gles.multi;

public interface IMediaOverlayMgr {
    void refresh();
}
