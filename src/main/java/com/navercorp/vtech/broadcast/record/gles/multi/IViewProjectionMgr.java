package com.navercorp.vtech.broadcast.record.gles.multi;

/**
 * Hands out views of the composed video (projections) and takes them back.
 */
public interface IViewProjectionMgr {
    ViewProjection obtain();

    void free(ViewProjection viewProjection);

    int getCount();
}
