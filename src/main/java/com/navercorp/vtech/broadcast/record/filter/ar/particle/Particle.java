/*
 * Simulates one particle from an emitter spec: its lifetime, size curve, color offsets and texture
 * frame settings are drawn once in the constructor, while position, velocity and acceleration come
 * from the InteractionAction on every start or restart. update advances motion, age, size and
 * color by a time step and then steps the animation frame, which in some modes ends the life early
 * by setting age to lifetime. isDead compares age with lifetime, and restart reuses the object
 * with the same randomized attributes.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.orbit.OrbitMover;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.util.opengl.math.Vector3;

public class Particle {
    private final ParticleEmitter.TriggerType triggerType;
    private final float lifetime;
    private final float halfLife;
    private final float startValue;
    private final float midValue;
    private final float endValue;
    private final boolean hasOffset;
    private final float[] startOffset;
    private final float[] endOffset;
    private final int frameCount;
    private final float holdFrame;
    private final int startFrame;
    private final boolean looping;

    //==============================================================
    // Particle Attributes
    //==============================================================
    // Position
    private float[] position = new float[4];
    /**
     * getPosition returns this for tracked particles and overwrites it on each call, so callers
     * need to copy it before calling again.
     */
    private float[] tempPosition = new float[4];
    // Movement
    private float[] velocity = new float[4];
    private float[] acceleration = new float[4];
    // Size
    private float sizeStep;
    private float currentSize;
    // Color
    private float[] offsetVelocity = new float[4];
    private float[] currentOffset = new float[4];
    // Frame
    private long elapsedTime;
    private float age;
    private int frame;
    /**
     * Time per animation frame, compared against elapsedTime in the same unit as age.
     */
    private float frameDuration;

    // Life-Cycle
    private boolean holding;

    // Tracking
    private boolean tracked = false;
    private OrbitMover tracker;

    private final boolean active = true;
    private int loopStartFrame;
    private int loopEndFrame;

    public Particle(Emitter shape, InteractionAction interact) {
        triggerType = shape.getEmissionType();
        lifetime = shape.randomEnergy();
        halfLife = (lifetime / 2);

        startValue = shape.randomSizeStart();
        midValue = shape.randomSizeMiddle();
        endValue = shape.randomSizeEnd();

        hasOffset = shape.hasVisibleParticles();
        startOffset = shape.randomColorStart();
        endOffset = shape.randomColorEnd();

        TextureResource resource = shape.getTexture();
        frameCount = resource.getFrameCount();
        holdFrame = resource.getFrameDuration();
        looping = TextureResource.LoopMode.LOOP.equals(resource.getLoopMode());

        // Random start frame in [0, frameRandomOffset), truncated to int, so each particle can
        // begin at a different point of the animation.
        startFrame = (int) (Math.random() * shape.getTexture().getFrameRandomOffset());
        loopStartFrame = resource.getRepeatStartOffset();
        loopEndFrame = resource.getRepeatEndOffset();

        tracked = interact.hasTracker();
        tracker = interact.getTracker();

        initialize(interact);
    }

    public void restart(InteractionAction interact) {
        initialize(interact);
    }

    public float getCurrentSize() {
        return this.currentSize;
    }

    public float[] getCurrentOffset() {
        return this.currentOffset;
    }

    /**
     * Dead once age reaches lifetime; advanceFrame forces this by setting age to lifetime.
     */
    public boolean isDead() {
        return this.lifetime <= this.age;
    }

    public int getFrame() {
        return this.frame;
    }

    /**
     * Ends the long-press hold, so the frame sequence runs on to frameCount and the particle dies
     * there.
     */
    public void release() {
        holding = false;
    }

    /**
     * Called from both the constructor and restart, so a restarted particle keeps its lifetime,
     * sizes, colors and start frame but gets new motion vectors.
     */
    private void initialize(InteractionAction interact) {
        interact.transformPoints(position);
        interact.transformNormals(velocity);
        interact.transformVectors(acceleration);

        currentSize = startValue;
        // Linear growth rate toward the middle size over the first half of life; e.g. start 1, mid
        // 3, lifetime 1000 gives halfLife 500 and a step of 0.004 per time unit.
        sizeStep = (midValue - startValue) / halfLife;

        // Color offsets move linearly from start to end over the whole lifetime, for all four
        // components.
        computeStep(endOffset, startOffset, offsetVelocity, 4, lifetime);
        age = 0;
        frame = startFrame;
        elapsedTime = 0;

        if (triggerType == ParticleEmitter.TriggerType.TOUCH_LONG_PRESS) {
            frameDuration = holdFrame;
            holding = true;
        } else {
            if (!looping) {
                // Non-looping animations spread all frames over the lifetime, e.g. lifetime 1000
                // with 10 frames gives 100 per frame; long press and looping use the texture's own
                // frame duration.
                frameDuration = (lifetime / frameCount);
            } else {
                frameDuration = holdFrame;
            }
        }
        // Copies values instead of sharing startOffset, because update changes currentOffset in
        // place and restart reads startOffset again.
        for (int i = 0; i < 4; i++) {
            currentOffset[i] = startOffset[i];
        }
    }

    public float[] getPosition() {
        // Tracked particles are placed relative to the tracker's position; only x, y and z are
        // written.
        if (tracked) {
            Vector3 v = tracker.getPosition();
            tempPosition[0] = v.x + position[0];
            tempPosition[1] = v.y + position[1];
            tempPosition[2] = v.z + position[2];

            return tempPosition;
        }

        // Returns the internal array itself, so writing to it moves the particle.
        return position;
    }

    public void update(boolean drawable, final long dt, final float dtxF) {
        // Velocity is advanced before position, so this step's position already uses the new
        // velocity; motion uses the float step dtxF, while age, size and color use dt.
        velocity[0] += (acceleration[0] * dtxF);
        velocity[1] += (acceleration[1] * dtxF);
        velocity[2] += (acceleration[2] * dtxF);

        position[0] += (velocity[0] * dtxF);
        position[1] += (velocity[1] * dtxF);
        position[2] += (velocity[2] * dtxF);

        age += dt;

        // Before halfLife the size grows by steps; after it, the size is set directly on the line
        // from mid to end, e.g. halfLife 500, age 750, mid 3, end 1 gives 2.
        if (age < halfLife) {
            currentSize += sizeStep * dt;
        } else {
            currentSize = (age - halfLife) / halfLife * (endValue - midValue) + midValue;
        }

        elapsedTime += dt;

        // Color changes only when the spec has visible particles.
        if (hasOffset) {
            for (int current = 0; current < currentOffset.length; current++) {
                currentOffset[current] += (offsetVelocity[current] * dt);
            }
        }

        if (tracked) {
            tracker.update(dt);
        }

        advanceFrame(drawable);
    }

    /**
     * At most one frame advances per call; leftover time stays in elapsedTime for the next call.
     */
    private void advanceFrame(boolean drawable) {

        if (triggerType == ParticleEmitter.TriggerType.TOUCH_LONG_PRESS) {
            if (elapsedTime > frameDuration) {
                elapsedTime -= frameDuration;
                ++frame;

                // While held, reaching exactly loopEndFrame jumps back to loopStartFrame,
                // repeating that range.
                if (holding) {
                    if (frame == loopEndFrame) {
                        frame = loopStartFrame;
                    }
                } else {
                    // After release, the animation runs to frameCount and then ends the particle's
                    // life.
                    if (frame == frameCount) {
                        frame = 0;
                        age = lifetime;
                    }
                }
            }
        } else {
            if (elapsedTime > frameDuration) {
                elapsedTime -= frameDuration;
                ++frame;

                // Wrapping to frame 0 keeps a looping particle alive; a non-looping one dies here
                // even if its lifetime has not run out.
                if (frame == frameCount) {
                    frame = 0;

                    if (!looping) {
                        age = lifetime;
                    }
                }
            }
        }
    }

    /**
     * Per-component rate of change, (last - baseline) / duration, written into steps and returned.
     */
    private float[] computeStep(float[] last, float[] baseline, float[] steps, int size, float duration) {
        for (int i = 0; i < size; ++i) {
            steps[i] = (last[i] - baseline[i]) / duration;
        }
        return steps;
    }
}
