package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.orbit.OrbitMover;

/**
 * Where a particle starts and how it moves: each transform fills the caller's array and returns
 * it. A transform with a tracker gives each particle its own orbit, added to its position.
 */
public interface InteractionAction {
    float[] transformPoints(float[] point);
    float[] transformNormals(float[] normal);
    float[] transformVectors(float[] vector);
    boolean hasTracker();
    OrbitMover getTracker();
}
