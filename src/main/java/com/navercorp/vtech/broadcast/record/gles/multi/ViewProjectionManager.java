/*
 * Keeps a set of ViewProjection objects and attaches them to, or detaches them from, a
 * LayerRenderer. While a view is attached, obtain and free run that work as a task on the
 * GLSurfaceView's GL thread and block the caller until it is done. The set, the view, the renderer
 * and the attached flag are all guarded by lock.
 */
package com.navercorp.vtech.broadcast.record.gles.multi;

import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;

import java.util.HashSet;
import java.util.Set;

public class ViewProjectionManager implements IViewProjectionMgr {
    private static final String TAG = "e";
    private GLSurfaceView glView;
    private LayerRenderer renderer;
    private final Set<ViewProjection> projections = new HashSet();
    private final Object lock = new Object();
    private boolean attached = false;

    /**
     * Detaches every projection from the current renderer, then drops them all from the set.
     */
    public void reset() {
        synchronized (this.lock) {
            detach();
            this.projections.clear();
        }
    }

    @Override
    public void free(final ViewProjection viewProjection) {
        final GLSurfaceView view;
        final LayerRenderer target;
        synchronized (this.lock) {
            this.projections.remove(viewProjection);
            view = this.attached ? this.glView : null;
            target = this.renderer;
        }
        if (view != null) {
            final ConditionVariable done = new ConditionVariable();
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    viewProjection.detach(target);
                    done.open();
                }
            });
            done.block();
        }
    }

    @Override
    public int getCount() {
        int size;
        synchronized (this.lock) {
            size = this.projections.size();
        }
        return size;
    }

    @Override
    public ViewProjection obtain() {
        final ViewProjection ret = new ViewProjection();
        // Same GL-thread handoff as free, waited on without holding the lock. The new projection
        // is attached before it is returned.
        final GLSurfaceView view;
        synchronized (this.lock) {
            // With nothing attached, the projection is only recorded here and is attached later by
            // attach.
            view = this.attached ? this.glView : null;
            if (view == null) {
                this.projections.add(ret);
            }
        }
        if (view != null) {
            final ConditionVariable done = new ConditionVariable();
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    synchronized (ViewProjectionManager.this.lock) {
                        // Checked again on the GL thread because detach may have run between
                        // queueing and execution.
                        if (ViewProjectionManager.this.attached) {
                            ret.attach(ViewProjectionManager.this.renderer);
                        }
                        ViewProjectionManager.this.projections.add(ret);
                    }
                    done.open();
                }
            });
            done.block();
        }
        return ret;
    }

    /**
     * Both arguments are required. Existing projections are attached to the new renderer on the
     * calling thread while the lock is held.
     */
    public void attach(GLSurfaceView glView, LayerRenderer layerFactory) {
        if (glView == null || layerFactory == null) {
            throw new IllegalArgumentException(TAG + " : Invalid target.");
        }
        synchronized (this.lock) {
            for (ViewProjection projection : this.projections) {
                projection.attach(layerFactory);
            }
            this.glView = glView;
            this.renderer = layerFactory;
            this.attached = true;
        }
    }

    /**
     * Does nothing when not attached; otherwise it detaches every projection from the current
     * renderer and clears the view and renderer.
     */
    public void detach() {
        synchronized (this.lock) {
            if (this.attached) {
                for (ViewProjection projection : this.projections) {
                    projection.detach(this.renderer);
                }
                this.glView = null;
                this.renderer = null;
                this.attached = false;
            }
        }
    }
}
