/*
 * Renders touch-driven particle effects over frames. The constructor loads emitters from the
 * filter config, creates a camera through onSurfaceChanged, and posts renderer construction to the
 * effect renderer, which sets ready once the build succeeds. Touch events pass through the gesture
 * detector and TouchTracker to the callbacks here. Under lock, these callbacks place and refill
 * the emitters matching each trigger type and spawn particles. onFrameBufferReady advances every
 * renderer by the frame clock and draws it into the target; update and release clear ready, and
 * release also tears down the camera and renderers.
 */
package com.navercorp.vtech.broadcast.record.filter.g;

import android.content.Context;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.broadcast.record.filter.SceneFilter;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.ar.PairList;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.BillboardSpriteFilter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.EnergyCounter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.InstancedSpriteFilter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.InteractionAction;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleRenderable;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitterparser.EmitterLoader;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.DragEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.PressEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.broadcast.record.filter.interaction.gesture.GestureListener;
import com.navercorp.vtech.broadcast.record.filter.interaction.gesture.TouchGestureDetector;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.FpsAdjustedFilter;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.FrameIntervalFilter;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.InertialMotionFilter;
import com.navercorp.vtech.broadcast.record.filter.interaction.particle.StaticOffsetFilter;
import com.navercorp.vtech.broadcast.record.filter.parsor.FilterParseException;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.SensorViewMatrixProvider;
import com.navercorp.vtech.broadcast.util.FrameIntervalTimer;
import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.util.opengl.math.Vector3;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TouchFilter implements GestureListener, SceneFilter {

    private final float fovDegrees = 50f;

    /**
     * Derived once from fovDegrees. The same value feeds ScreenPointMapper and TouchTracker, so
     * touch points land in the frustum of the camera built from fovDegrees.
     */
    private final double fovRadians;

    private List<ParticleRenderable> renderers;

    private SensorViewMatrixProvider camera;

    private FrameIntervalTimer clock;

    private Context context;
    private int width;
    private int height;

    /**
     * Taken by the touch callbacks, the renderer build and release around their use of the
     * renderers list.
     */
    private Object lock = new Object();

    private TouchGestureDetector touchCoordinator;
    /**
     * Set to true only by the task that initialize posts, after buildRenderers returns true, and
     * cleared by update. While false, frame updates and drawing are skipped.
     */
    private boolean ready = false;
    private EmitterLoader particleEffect;

    private TouchTracker touchTracker;
    private VideoRotation renderMode = VideoRotation.R0;
    private boolean portrait = true;

    public TouchFilter(
        Context context,
        PairList filterConfig,
        int width,
        int height,
        VideoRotation renderMode) throws FilterParseException {

        // Must run before the EmitterLoader line, which reads this.context.
        setViewport(context, width, height);
        this.renderers = new ArrayList<>();
        this.particleEffect = new EmitterLoader(this.context, filterConfig);
        this.fovRadians = Math.toRadians(fovDegrees);
        this.renderMode = renderMode;
        this.touchTracker = new TouchTracker(fovRadians);
        this.touchCoordinator = new TouchGestureDetector(this);

        // Runs while ready is still false, so it creates the camera and posts the renderer build.
        initialize(this.width, this.height);
    }

    private void setViewport(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    private void updateRenderers() {
        if (!ready || camera == null) {
            return;
        }
        // clock is created in buildRenderers, which runs before ready is set, so it is non-null
        // once this point is reached. Each renderer receives the same tick value.
        long intervalTime = clock.tick();
        for (ParticleRenderable renderer : renderers) {
            renderer.update(intervalTime, camera);
        }
    }

    @Override
    public void release() {
        synchronized (this.lock) {
            releaseResources();
        }
    }

    @Override
    public void draw() {
    }

    @Override
    public void update() {
        // Clearing ready stops frame updates and drawing. It also means the next initialize, for
        // example from onSurfaceCreated, no longer returns early and rebuilds.
        ready = false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void dispatchLongPress(View view, MotionEvent event) {
        int sw = view.getWidth();
        int sh = view.getHeight();
        // With the 50 degree field of view and a 1080x1920 view, maxY is about 233.2 and maxX
        // about 131.2. A press at the top-left corner maps to (-131.2, 233.2, -500), and one at
        // the centre maps to (0, 0, -500).
        Vector3 targetPosition =
            ScreenPointMapper.toWorldPoint(fovRadians, sw, sh, event.getX(), event.getY());
        synchronized (this.lock) {
            for (ParticleRenderable renderer : renderers) {
                ParticleEmitter emitter = renderer.getEmitter();
                // buildRenderers gives press renderers a StaticOffsetFilter transform and a
                // FrameIntervalFilter emitter, and these casts rely on that pairing. Energy is
                // refilled for the emitter's count per press before spawning at the touch point.
                if (ParticleEmitter.TriggerType.TOUCH_LONG_PRESS == emitter.getTriggerType()) {
                    StaticOffsetFilter transformFilter = (StaticOffsetFilter) renderer.getTransform();
                    transformFilter.setOffset(targetPosition);
                    emitter.getEnergy()
                        .refillByCount(emitter, ((FrameIntervalFilter) emitter).getFps());
                    emitter.spawn(transformFilter, null);
                }
            }
        }
    }

    @Override
    public void endLongPress(View view, MotionEvent event) {
        synchronized (this.lock) {
            for (ParticleRenderable renderer : renderers) {
                ParticleEmitter emitter = renderer.getEmitter();
                if (ParticleEmitter.TriggerType.TOUCH_LONG_PRESS == emitter.getTriggerType()) {
                    // Only long-press emitters are released when the press ends; press and drag
                    // emitters are not touched here.
                    emitter.releaseAll();
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onTouchDown(View view, MotionEvent event) {
        // Touch down resets the tracker's point, movement and time base, so the first move is
        // measured from this touch.
        touchTracker.onTouchDown(view, event);
    }

    @Override
    public void onTouchUp(View view, MotionEvent event) {
        touchTracker.onTouchUp(view, event);
    }

    @Override
    public void onTouchMove(View view, MotionEvent event) {
        touchTracker.onTouchMove(view, event);
        // TouchTracker adds elapsed milliseconds times 1000, so a move 16 ms after the previous
        // one yields 16000. Zero, from two events in the same millisecond, skips refilling and
        // spawning.
        int intervalTime = touchTracker.takePendingCount();
        if (intervalTime <= 0) {
            return;
        }
        synchronized (this.lock) {
            for (ParticleRenderable renderer : renderers) {
                ParticleEmitter emitter = renderer.getEmitter();
                if (ParticleEmitter.TriggerType.TOUCH_DRAG == emitter.getTriggerType()) {
                    // The cast relies on buildRenderers pairing each TOUCH_DRAG emitter with an
                    // InertialMotionFilter transform. The tracker's vectors are its live fields,
                    // already updated by this move.
                    InertialMotionFilter transformFilter = (InertialMotionFilter) renderer.getTransform();
                    transformFilter.setMotion(touchTracker.getPosition(), touchTracker.getMovement(),
                        touchTracker.getElapsedTime());
                    // Drag energy is refilled by elapsed time, whereas the press paths refill by
                    // count using the emitter's fps.
                    emitter.getEnergy().refillByTime(emitter, intervalTime);
                    emitter.spawn(transformFilter, null);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void dispatchTouchPress(View view, MotionEvent event) {
        int sw = view.getWidth();
        int sh = view.getHeight();
        Vector3 targetPosition =
            ScreenPointMapper.toWorldPoint(fovRadians, sw, sh, event.getX(), event.getY());
        synchronized (this.lock) {
            for (ParticleRenderable renderer : renderers) {
                ParticleEmitter emitter = renderer.getEmitter();
                if (ParticleEmitter.TriggerType.TOUCH_PRESS == emitter.getTriggerType()) {
                    // Uses the same cast pairing and refill as the long-press path, but fires once
                    // per tap for TOUCH_PRESS emitters.
                    StaticOffsetFilter transformFilter = (StaticOffsetFilter) renderer.getTransform();
                    transformFilter.setOffset(targetPosition);
                    emitter.getEnergy()
                        .refillByCount(emitter, ((FrameIntervalFilter) emitter).getFps());
                    emitter.spawn(transformFilter, null);
                }
            }
        }
    }

    private boolean buildRenderers() {
        // Returning false leaves ready false, so nothing is drawn until a later initialize
        // succeeds.
        if (this.particleEffect == null) {
            return false;
        }

        if (this.camera == null) {
            return false;
        }

        List<Emitter> emitters = this.particleEffect.getEmitters();
        // A new clock is created on every build, so the first tick after a rebuild is measured
        // from here.
        clock = new FrameIntervalTimer();
        if (this.renderers == null) {
            throw new RuntimeException("ParticleRendererList should be not null");
        }
        // A non-empty list means the renderers were built before. They are reset and reused, and
        // the loader's emitters are not read again.
        if (this.renderers.size() > 0) {
            for (ParticleRenderable renderer : this.renderers) {
                renderer.reset();
            }
        } else {
            for (Emitter emitter : emitters) {
                EnergyCounter EnergyCounter = new EnergyCounter();
                ParticleEmitter emitterFilter;
                InteractionAction transform;
                // Each emitter gets its own EnergyCounter. Drag emitters get a FpsAdjustedFilter
                // with an InertialMotionFilter, and press and long-press emitters get a
                // FrameIntervalFilter with a StaticOffsetFilter; the touch callbacks cast to
                // exactly this pairing. Any other emission type stops the build with an exception.
                switch (emitter.getEmissionType()) {
                    case TOUCH_DRAG:
                        DragEmitter dragEmitter = (DragEmitter) emitter;
                        emitterFilter = new FpsAdjustedFilter(dragEmitter, EnergyCounter);
                        transform = new InertialMotionFilter(dragEmitter);
                        break;
                    case TOUCH_PRESS:
                    case TOUCH_LONG_PRESS:
                        PressEmitter pressEmitter = (PressEmitter) emitter;
                        emitterFilter = new FrameIntervalFilter(pressEmitter, EnergyCounter);
                        transform = new StaticOffsetFilter(pressEmitter);
                        break;
                    default:
                        throw new IllegalStateException("Current type : " + emitter.getEmissionType()
                            + ", TouchFilter supports TOUCH_DRAG and TOUCH_PRESS, TOUCH_LONG_PRESS.");
                }
                ParticleRenderable renderer;
                // SEQUENCE textures use BillboardSpriteFilter; every other resource type uses
                // InstancedSpriteFilter.
                if (emitter.getTexture().getResourceType().equals(TextureResource.ResourceType.SEQUENCE)) {
                    renderer = new BillboardSpriteFilter(this.context, emitter, emitterFilter, transform, camera);
                } else {
                    renderer = new InstancedSpriteFilter(this.context, emitter, emitterFilter, transform, camera);
                }
                this.renderers.add(renderer);
            }
        }

        return true;
    }

    private void releaseResources() {
        // Clears ready first, so frame callbacks skip the renderers that are about to be released.
        update();

        if (this.camera != null) {
            try {
                // Any Throwable from finalize is printed, and the field is still set to null
                // afterwards.
                this.camera.finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            this.camera = null;
        }
        if (this.renderers != null) {
            for (ParticleRenderable renderer : this.renderers) {
                renderer.release();
            }
            this.renderers = null;
        }
    }

    private boolean initRenderers() {
        boolean ret;
        synchronized (this.lock) {
            ret = buildRenderers();
        }
        return ret;
    }

    @Override
    public void onTouchEvent(View view, MotionEvent mt) {
        touchCoordinator.onTouch(view, mt);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initialize(this.width, this.height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Called from initialize with the constructor's size and a null gl, which this method
        // never reads. A height of 0 gives an infinite or NaN aspect ratio.
        final float aspectRatio = (float) width / height;
        final float nearPlane = 0.1f;
        final float farPlane = 1000f;

        // The previous camera is finalized before it is replaced. A failure there is printed, and
        // the new camera is still created.
        if (this.camera != null) {
            try {
                this.camera.finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        this.camera = SensorViewMatrixProvider.create(fovDegrees, aspectRatio, nearPlane, farPlane, portrait, renderMode);
    }

    @Override
    public void onFrameBufferReady(FrameBufferObject renderTarget) {
        // Both flags are checked because update clears ready and release nulls camera
        // independently.
        if (!ready || camera == null) {
            return;
        }
        updateRenderers();

        // One view matrix is read after the update and shared by every renderer in this frame.
        float[] viewMatrix = camera.getViewMatrix().m;
        GLES20.glViewport(0, 0, renderTarget.getWidth(), renderTarget.getHeight());

        for (ParticleRenderable renderer : renderers) {
            renderer.draw(viewMatrix, renderTarget);
        }

        // Leaves no program bound and blending off for whatever draws next.
        GLES20.glUseProgram(0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void setRenderMode(VideoRotation renderMode) {
        // Stored so that a camera created later in onSurfaceChanged uses it. portrait stays true
        // throughout this class.
        this.renderMode = renderMode;
        if (this.camera != null) {
            this.camera.configure(portrait, renderMode);
        }
    }

    private void initialize(int width, int height) {
        // Once ready, the camera and renderers are already built, so there is nothing to redo.
        if (true == this.ready) {
            return ;
        }

        try {
            onSurfaceChanged(null, width, height);
            // Renderers are built on the effect renderer's thread
            final Runnable change = new Runnable() {
                @Override
                public void run() {
                    if (initRenderers()) {
                        ready = true;
                    }
                }
            };
            // Exceptions from creating the camera or posting the task are printed and swallowed.
            // The constructor still returns normally, with ready false.
            ShaderFilterManager.getInstance().getEffectRenderer().post(change);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
