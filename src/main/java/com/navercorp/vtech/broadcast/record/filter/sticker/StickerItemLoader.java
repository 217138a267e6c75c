/*
 * Loads sticker resources (color filters and textures) on a worker thread that owns an EGL context
 * shared with the creator's, then hands each finished StickerMetaInfo to
 * StickerFilter2.setSticker. Callers post work through requestLoad, which stores the latest item
 * under requestLock and wakes the worker. If a load is running, requestLoad first sets
 * cancelRequested and waits on cancelAckLock until the worker returns from that load. load(...,
 * true) runs the loading on the caller's thread instead. release() stops and joins the worker,
 * which then destroys its EGL surface and context.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.Context;
import android.opengl.EGL14;
import android.util.Log;

import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.e.TextureItem;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class StickerItemLoader {

    private EGL10 egl;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private Context androidContext;
    private StickerFilter2 callback;

    private Thread loaderThread = null;
    private boolean stopRequested = false;
    private StickerMetaInfo stickerMetaInfo;
    private boolean filterEnabled;

    private enum LoadState {
        STATE_INIT,
        STATE_LOADING,
        STATE_CANCELLED,
        STATE_COMPLETE
    }
    /**
     * Written by the worker (LOADING, COMPLETE) and by requestLoad (CANCELLED); requestLoad reads
     * it to decide whether a running load must be cancelled first.
     */
    private LoadState state = LoadState.STATE_INIT;

    /**
     * cancelRequested is polled by loadItems before each item, requestPending marks an unconsumed
     * request, requestLock guards the request hand-off and cancelAckLock carries the worker's
     * acknowledgement that a cancelled load has returned.
     */
    private boolean cancelRequested = false;
    private boolean requestPending = false;
    private final Object cancelAckLock = new Object();
    private final Object requestLock = new Object();

    public StickerItemLoader(EGL10 egl, EGLContext creatingContext, EGLDisplay eglDisplay, EGLConfig eglConfig, Context androidContext, StickerFilter2 callback) {
        this.egl = egl;
        this.eglDisplay = eglDisplay;
        this.eglConfig = eglConfig;
        this.androidContext = androidContext;
        this.callback = callback;

        int[] attrib_list = new int[]{12440, 2, 12344};

        // share context with the main opengl context
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, creatingContext,attrib_list );

        // The worker starts only after eglContext exists, because its first step is to make that
        // context current.
        startThread();
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    private void stopThread() {
        if (loaderThread != null) {

            // Set before taking requestLock so a loadItems loop already running stops at its next
            // item instead of finishing the whole sticker before the stop is seen.
            cancelRequested = true; // cancel loading

            synchronized (requestLock) {
                stopRequested = true;
                requestLock.notify();
            }

            try {
                // join waits for the worker to finish its current load and release its EGL
                // objects, so those are gone when release() returns.
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // release loader thread resources
            loaderThread = null;
        }
    }

    private void startThread() {

        loaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A 1x1 pbuffer gives the shared context a surface to be current on; nothing is
                // drawn into it.
                EGLSurface glSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[] {EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_NO_TEXTURE, EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_NO_TEXTURE, EGL10.EGL_NONE});
                // If the context can't be made current, the worker frees both EGL objects and ends
                // without serving any request.
                if (!egl.eglMakeCurrent(eglDisplay, glSurface, glSurface, eglContext)) {
                    Log.e("StickerItemLoader", "failed to eglMakeCurrent");
                    egl.eglDestroySurface(eglDisplay, glSurface);
                    egl.eglDestroyContext(eglDisplay, eglContext);
                    eglContext = EGL10.EGL_NO_CONTEXT;
                    return;
                }

                StickerMetaInfo loadStickerItem = null;

                while (true) {
                    // Each pass starts here after loadItems returns, so a requestLoad blocked in
                    // cancelAckLock.wait is woken once the cancelled load has unwound.
                    synchronized (cancelAckLock) {
                        if (cancelRequested) {
                            cancelAckLock.notify();  // wake up waiting thread
                        }
                    }

                    if (stopRequested) {
                        break;
                    }

                    synchronized (requestLock) {
                        try {
                            // The while loop re-checks both flags after every wake-up, covering
                            // spurious wake-ups and a notify sent before the worker started
                            // waiting.
                            while (!stopRequested && !requestPending) {
                                requestLock.wait();   // wait for a load request
                            }

                            if (stopRequested) {
                                break;
                            }

                            // Only the latest stored item is taken: if several requests arrive
                            // before the worker wakes, the earlier ones are overwritten and never
                            // loaded.
                            loadStickerItem = stickerMetaInfo;
                            requestPending = false;

                            // Set while still holding requestLock, so a requestLoad that acquires
                            // the lock next sees LOADING and cancels this load before replacing
                            // the item.
                            state = LoadState.STATE_LOADING;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs outside requestLock so requestLoad can store the next request while
                    // this one loads.
                    loadItems(loadStickerItem);
                }

                // release egl
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(eglDisplay, glSurface);
                egl.eglDestroyContext(eglDisplay, eglContext);
                eglContext = EGL10.EGL_NO_CONTEXT;
            }
                                });
        loaderThread.start();
    }

    public void release() {
        stopThread();
    }

    /**
     * With immediately false this is the same as requestLoad. Otherwise the items load on the
     * calling thread while requestLock is held, so the worker can't pick up a request until this
     * returns.
     */
    public void load(StickerMetaInfo stickerItem, boolean filterEnabled, boolean immediately) {
        if (!immediately) {
            requestLoad(stickerItem, filterEnabled);
            return;
        }

        if (stickerItem == null || stickerItem.isReleased()) {
            Log.e("StickerItemLoader", "stickerItem is null or released : " + stickerItem);
            return;
        }

        synchronized (requestLock) {
            this.stickerMetaInfo = stickerItem;
            this.filterEnabled = filterEnabled;

            loadItems(stickerItem);
        }


    }

    public void requestLoad(StickerMetaInfo stickerItem, boolean filterEnabled) {

        if (stickerItem == null) {
            Log.d("StickerItemLoader", "stickerItem is null");
            return;
        }
        if (stickerItem.isReleased()) {
            Log.d("StickerItemLoader", "stickerItem is Released");
            return;
        }

        // Without a running worker the request is dropped.
        if (loaderThread != null) {

            // cancel previous loading
            if (!stopRequested && state == LoadState.STATE_LOADING) {
                synchronized (cancelAckLock) {
                    try {
                        cancelRequested = true;
                        // state is checked again inside cancelAckLock, so no wait starts if the
                        // load completed between the outer check and taking the lock.
                        if (state == LoadState.STATE_LOADING) {
                            cancelAckLock.wait();
                        }
                        cancelRequested = false;
                        state = LoadState.STATE_CANCELLED;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // request load
            synchronized (requestLock) {
                this.stickerMetaInfo = stickerItem;
                this.filterEnabled = filterEnabled;
                requestPending = true;
                requestLock.notify();
            }
        }
    }

    private void loadItems(StickerMetaInfo stickerItem) {

        // A null item clears the sticker on the callback and counts as a completed load.
        if (stickerItem == null) {
            callback.setSticker(null);
            state = LoadState.STATE_COMPLETE;
            return;
        }

        for (int i = 0; i < stickerItem.getSizeOfItems(); i++) {
            // On cancel the partly loaded item is released and nulled, so setSticker is skipped
            // for it below.
            if (cancelRequested) {
                Log.d("StickerItemLoader", "cancelToLoadSticker");
                stickerItem.release();
                stickerItem = null;
                break;
            }

            StickerItemMetaInfo itemMetaInfo = stickerItem.getItem(i);
            if (itemMetaInfo.requireImageResource()) {
                // COLOR items use only their first resource file name; filterEnabled selects
                // createAssetFilter (with androidContext) over createPathFilter.
                if (itemMetaInfo.getDrawType() == StickerItemMetaInfo.DRAW_TYPE.COLOR) {
                    String path = itemMetaInfo.getResourceFileNames().get(0);
                    if (filterEnabled) {
                        itemMetaInfo.setColorFilter(ColorFilterHolder.createAssetFilter(androidContext, itemMetaInfo.getColorFilterType(), path));
                    }
                    else {
                        itemMetaInfo.setColorFilter(ColorFilterHolder.createPathFilter(itemMetaInfo.getColorFilterType(), path));
                    }
                    itemMetaInfo.getColorFilter().setAlpha(itemMetaInfo.getColorFilterOpacity());
                    itemMetaInfo.getColorFilter().prepare();
                } else {
                    // Other draw types get one TextureItem per resource file name, kept in the
                    // same order.
                    List<TextureItem> items = new ArrayList<>();
                    for (String path : itemMetaInfo.getResourceFileNames()) {
                        TextureItem textureItem = itemMetaInfo.createTextureItem(path, filterEnabled);
                        items.add(textureItem);
                    }
                    itemMetaInfo.setTextureItems(items);
                }
            }
        }

        // stickerItem is null here only when the loop was cancelled.
        if (stickerItem != null) {
            callback.setSticker(stickerItem);
            state = LoadState.STATE_COMPLETE;
        }
    }
}
