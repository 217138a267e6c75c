/*
 * A drawable particle layer driven by ARFilter: updated with the frame tick and camera, then drawn
 * into a buffer, reset on rebuild, released on teardown.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.SensorViewMatrixProvider;

public interface ParticleRenderable {
    void update(long age, SensorViewMatrixProvider renderer);
    void draw(float[] vp, FrameBufferObject buffer);
    void reset();
    void release();

    ParticleEmitter getEmitter();
    InteractionAction getTransform();
}
