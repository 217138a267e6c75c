/*
 * Groups scene filters of one FilterType and fans each SceneFilter call out to its members in
 * insertion order, skipping null entries. The group counts as active when any member is active.
 * release frees and removes members as it goes, then requires the list to be empty. getFilters
 * exposes the live list, so callers can change membership directly.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.hardware.SensorEvent;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.util.VideoRotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterGroup implements SceneFilter {
    private FilterType type;
    private List<SceneFilter> filters = new ArrayList<>();

    public FilterGroup(FilterType type) {
        this.type = type;
    }

    public List<SceneFilter> getFilters() {
        return filters;
    }

    @Override
    public void release() {
        // Releases and removes each non-null member through the iterator, which avoids a
        // concurrent-modification error. Null entries are neither released nor removed, so any
        // that remain make the size check below throw.
        Iterator iterator = filters.iterator();
        while (iterator.hasNext()) {
            SceneFilter filter = (SceneFilter) iterator.next();
            if (filter != null) {
                filter.release();
                iterator.remove();
            }
        }
        if (filters.size() != 0) {
            throw new RuntimeException("should be zero");
        }
    }

    @Override
    public boolean isActive() {
        // Stops at the first active member. An empty group, or one holding only inactive or null
        // entries, is inactive.
        Iterator iterator = filters.iterator();
        while (iterator.hasNext()) {
            SceneFilter filter = (SceneFilter) iterator.next();
            if (filter != null) {
                if (filter.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void draw() {
        // Draw order is the list order, whether members came through addFilter or were added to
        // the list from getFilters.
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.draw();
            }
        }
    }

    @Override
    public void update() {
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.update();
            }
        }
    }

    /**
     * Null is accepted here and later skipped by every forwarding method.
     */
    public void addFilter(SceneFilter filter) {
        filters.add(filter);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.onSensorChanged(event);
            }
        }
    }

    @Override
    public void onTouchEvent(View view, MotionEvent event) {
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.onTouchEvent(view, event);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is pushed to each member and the group keeps no flag of its own, so
        // isActive reflects only what the members report.
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }
    }

    @Override
    public void setRenderMode(VideoRotation renderMode) {
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.setRenderMode(renderMode);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Surface lifecycle calls reach members in list order and are not recorded, so a member
        // added later does not receive the calls it missed.
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.onSurfaceCreated(gl, config);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.onSurfaceChanged(gl, width, height);
            }
        }
    }

    @Override
    public void onFrameBufferReady(FrameBufferObject framebuffer) {
        for (SceneFilter filter : filters) {
            if (filter != null) {
                filter.onFrameBufferReady(framebuffer);
            }
        }
    }

    public enum FilterType {
        TOUCH_FILTER,
        AR_FILTER;

        /**
         * The index equals the enum position: TOUCH_FILTER is 0 and AR_FILTER is 1, so reordering
         * the constants changes these values.
         */
        public int index() {
            return this.ordinal();
        }
    }
}
