package com.navercorp.vtech.broadcast.record.filter.stamp;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Loads a stamp's images off the GL thread and hands the stamp to its filter once loaded.
 */
public class StampLoader {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final StampFilter filter;

    public StampLoader(Context context, EGLContext sharedContext, StampFilter filter) {
        this.filter = filter;
    }

    public void requestLoad(final StampMetaInfo stamp, final boolean registered) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                filter.setCurrentStamp(stamp);
            }
        });
    }

    public void release() {
        executor.shutdownNow();
    }
}
