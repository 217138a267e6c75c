/*
 * Renders particle effects loaded from asset pairs on top of a frame buffer, oriented by a
 * sensor-driven view matrix. The constructor builds the camera and posts filter construction to
 * the effect renderer, and the filters become drawable once that posted task succeeds and sets
 * initialized. Each onFrameBufferReady then advances every emitter (tick, refill energy, spawn)
 * and draws each ParticleRenderable with the current view matrix. A shared lock guards the camera
 * between sensor, configuration and build calls, while the filters list is also the monitor
 * through which release waits for a frame in progress.
 */
package com.navercorp.vtech.broadcast.record.filter.ar;

import android.content.Context;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.broadcast.record.filter.SceneFilter;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.BillboardSpriteFilter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.CubeEmitter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.CubeTransform;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.EllipsoidEmitter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.EnergyCounter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.InstancedSpriteFilter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleRenderable;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.ShapeTransform;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitterparser.EmitterLoader;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.broadcast.record.filter.parsor.FilterParseException;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.SensorViewMatrixProvider;
import com.navercorp.vtech.broadcast.util.FrameIntervalTimer;
import com.navercorp.vtech.broadcast.util.VideoRotation;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ARFilter implements SceneFilter {

    /**
     * Guards camera against use during finalization in release; buildFilters also runs under it
     * via tryBuildFilters.
     */
    private Object lock = new Object();
    private Context context;
    private int width, height;
    /**
     * One ParticleRenderable per emitter from spawner, in emitter order; release sets it to null.
     */
    private List<ParticleRenderable> filters;
    private EmitterLoader spawner;
    /**
     * Recreated on each build; its tick supplies the per-frame time step used for particle updates
     * and energy refill.
     */
    private FrameIntervalTimer matrixHolder;
    private SensorViewMatrixProvider camera;

    /**
     * Only the posted build task sets this true; drawing and particle updates are skipped while it
     * is false, and update() clears it again.
     */
    private boolean initialized = false;
    private boolean releasing = false;
    private VideoRotation rotation = VideoRotation.R0;
    private boolean mirrored = true;

    public ARFilter(Context context, PairList assets, int width, int height, boolean mirrored, VideoRotation rotation) throws FilterParseException {
        setup(context, width, height);
        filters = new ArrayList<>();
        spawner = new EmitterLoader(this.context, assets);
        this.mirrored = mirrored;
        this.rotation = rotation;
        // Uses the constructor's size; later onSurfaceChanged calls rebuild only the camera and do
        // not store their size.
        initAfterSurfaceCreated2(this.width, this.height);
    }

    private void setup(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * Fails without a camera, so onSurfaceChanged must run first. A later successful build resets
     * the existing renderables instead of creating new ones.
     */
    private boolean buildFilters() {
        if (spawner == null) {
            return false;
        }
        if (camera == null) {
            return false;
        }

        matrixHolder = new FrameIntervalTimer();
        if (filters != null && filters.size() > 0) {
            for (ParticleRenderable filter : filters) {
                filter.reset();
            }
        } else {
            // Any emitter type other than CUBE or ELLIPSOID aborts the whole build with an
            // IllegalStateException. Each emitter gets an initial burst through emit, and since
            // its transform has no matrix yet, that burst is not multiplied by the view matrix.
            for (Emitter emitter : spawner.getEmitters()) {
                ParticleRenderable filter;
                EllipsoidEmitter bakedEmitter;
                ShapeTransform interact;
                switch (emitter.getEmissionType()) {
                    case CUBE:
                        bakedEmitter = new CubeEmitter((com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.CubeEmitter) emitter, new EnergyCounter());
                        interact = new CubeTransform((com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.CubeEmitter) emitter);
                        bakedEmitter.emit(interact, camera.getViewMatrix().m);
                        break;
                    case ELLIPSOID:
                        bakedEmitter = new EllipsoidEmitter((com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter) emitter, new EnergyCounter());
                        interact = new ShapeTransform((com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter) emitter);
                        bakedEmitter.emit(interact, camera.getViewMatrix().m);
                        break;
                    default:
                        throw new IllegalStateException("Current type : " + emitter.getEmissionType() + ", ARFilter supports CUBE and ELLIPSOID.");
                }
                // SPRITE textures get an InstancedSpriteFilter; every other resource type falls
                // back to BillboardSpriteFilter.
                if (emitter.getTexture().getResourceType().equals(TextureResource.ResourceType.SPRITE)) {
                    filter = new InstancedSpriteFilter(context, emitter, bakedEmitter, interact, camera);
                } else {
                    filter = new BillboardSpriteFilter(context, emitter, bakedEmitter, interact, camera);
                }
                filters.add(filter);
            }
        }

        return true;
    }

    private void updateParticles() {
        if (initialized == false || camera == null) {
            return;
        }

        // The tick is scaled by 1000 for the refill: at emission rate 30 the cost is 33333, so
        // ticks of 16 add 16000 each and a particle spawns on the third tick, leaving 14667.
        long matrixAge = matrixHolder.tick();
        for (ParticleRenderable f : filters) {
            f.update(matrixAge, camera);
            // These casts assume getEmitter and getTransform return the objects built in
            // buildFilters, all of which are EllipsoidEmitter and ShapeTransform or their
            // subclasses.
            EllipsoidEmitter emitter = (EllipsoidEmitter)f.getEmitter();
            ShapeTransform interact = (ShapeTransform)f.getTransform();
            // The transform keeps a reference to the current view matrix, so particles spawned
            // this frame are multiplied by it wherever the spec's orbit flags are set.
            interact.setMatrix(camera.getViewMatrix().m);
            emitter.getEnergy().refillByTime(emitter, matrixAge * 1000);
            emitter.spawn(interact, camera.getViewMatrix().m);
        }
    }

    /**
     * 등록된 필터를 해제합니다.
     * 사용되는 리소스를 반환하기 위하여 사용적에 반드시 호출하여주어야 합니다.
     */
    @Override
    public void release() {

        // onFrameBufferReady()의 draw loop를 중단하도록 표시
        update();

        // The camera is finalized and cleared under lock, so sensor and configuration calls stop
        // using it.
        synchronized (lock) {
            if (camera != null) {
                try {
                    camera.finalize();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                camera = null;
            }
        }

        // onFrameBufferReady()의 notify를 최대 100ms 대기
        if (filters != null) {
            // The wait is bounded at 100 ms: a frame that passed its initialized check before
            // update() notifies when it ends, otherwise the wait times out. Renderables are
            // released and the list dropped while holding its monitor.
            synchronized (filters) {
                try {
                    filters.wait(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                for (ParticleRenderable filter : filters) {
                    filter.release();
                }
                filters = null;
            }
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void draw() {

    }

    @Override
    public void update() {
        // Serves as the stop signal for release: clearing initialized makes frames skip drawing,
        // and releasing makes a running frame notify.
        initialized = false;
        releasing = true;
    }

    @Override
    public void onTouchEvent(View view, MotionEvent event) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (lock) {
            if (camera != null) {
                camera.onSensorChanged(event);
            }
        }
    }

    @Override
    public void setEnabled(boolean on) {
        // The enable flag is stored as the mirroring state and applied to the camera together with
        // the current rotation.
        mirrored = on;
        synchronized (lock) {
            if (camera != null) {
                camera.configure(mirrored, rotation);
            }
        }
    }

    @Override
    public void setRenderMode(VideoRotation rotation) {
        this.rotation = rotation;
        synchronized (lock) {
            if (camera != null) {
                camera.configure(mirrored, this.rotation);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Returns at once when already initialized; otherwise retries with the size stored by the
        // constructor, not the surface's.
        initAfterSurfaceCreated2(width, height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Replaces the camera with a new one using constant projection values, the current
        // mirroring and rotation, and the aspect ratio of the given size; this call takes no lock.
        this.camera = SensorViewMatrixProvider.create(50, (float)width / (float) height, 0.1f, 10000f, mirrored, rotation);
    }

    @Override
    public void onFrameBufferReady(FrameBufferObject buffer) {
        if (initialized == false || camera == null) {
            return;
        }

        updateParticles();
        final float[] viewMatrix = camera.getViewMatrix().m;
        // The viewport covers the whole target buffer before each renderable draws with this
        // frame's view matrix.
        GLES20.glViewport(0, 0, buffer.getWidth(), buffer.getHeight());
        for (ParticleRenderable f : filters) {
            f.draw(viewMatrix, buffer);
        }

        // Unbinds the program and turns blending off so later passes don't inherit the particle
        // draw state.
        GLES20.glUseProgram(0);
        GLES20.glDisable(GLES20.GL_BLEND);

        // Wakes release() if it is waiting on the filters monitor.
        if (true == releasing) {
            synchronized (filters) {
                filters.notify();
            }
        }
    }

    private void initAfterSurfaceCreated2(int width, int height) {
        if (true == initialized) {
            return;
        }

        try {
            onSurfaceChanged(null, width, height);

            // Filter construction runs later on the effect renderer, and initialized becomes true
            // only there, only if the build succeeds.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (tryBuildFilters()) {
                        initialized = true;
                    }
                }
            };

            ShaderFilterManager.getInstance().getEffectRenderer().post(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Log.e("ARFilter", "initAfterSurfaceCreated() failed : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Holding lock keeps release from finalizing the camera in the middle of a build.
     */
    private boolean tryBuildFilters() {
        boolean successful;
        synchronized (lock) {
            successful = buildFilters();
        }

        return successful;
    }
}
