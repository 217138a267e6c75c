/*
 * Volume emitter that spawns particles at random points inside an ellipsoid. The ellipsoid is
 * given by a centre and per-axis radii. It also carries an emission rate and three orbit flags,
 * which it only stores and reports. The parser fills it through chained setters; randomPosition
 * then needs setPosition to have run.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;

public class EllipsoidEmitter extends Emitter {

    /**
     * Centre of the volume; set together with positionVar by setPosition and kept by reference.
     */
    protected float[] position;
    /**
     * Per-axis radii (half-extents for the cube subclass); randomPosition reads the first three
     * entries.
     */
    protected float[] positionVar;
    private int emissionRate;
    private boolean orbitPosition;
    private boolean orbitVelocity;
    private boolean orbitAcceleration;

    public EllipsoidEmitter(boolean external, String resourceDirectory) {
        super(external, resourceDirectory);
        this.emissionType = ParticleEmitter.TriggerType.ELLIPSOID;
    }

    /**
     * Squared length of the first three components, compared against 1 so no square root is
     * needed.
     */
    private float lengthSquared(float[] random) {
        return random[0] * random[0] + random[1] * random[1] + random[2] * random[2];
    }

    public EllipsoidEmitter setOrbitPosition(boolean orbitPosition) {
        this.orbitPosition = orbitPosition;
        return this;
    }

    public EllipsoidEmitter setEmissionRate(int emissionRate) {
        this.emissionRate = emissionRate;
        return this;
    }

    public EllipsoidEmitter setOrbitAcceleration(boolean orbitAcceleration) {
        this.orbitAcceleration = orbitAcceleration;
        return this;
    }

    public EllipsoidEmitter setPosition(float[] position, float[] positionVar) {
        this.position = position;
        this.positionVar = positionVar;
        return this;
    }

    public int getEmissionRate() {
        return emissionRate;
    }

    public boolean isOrbitPosition() {
        return orbitPosition;
    }

    public boolean isOrbitVelocity() {
        return orbitVelocity;
    }

    public boolean isOrbitAcceleration() {
        return orbitAcceleration;
    }

    public EllipsoidEmitter setOrbitVelocity(boolean orbitVelocity) {
        this.orbitVelocity = orbitVelocity;
        return this;
    }

    /**
     * Fills the caller's array and returns it, so one array can be reused across particles. The
     * loop draws points in the cube [-1,1)^3 and retries those outside the unit sphere. About 52%
     * of draws (π/6) are accepted, so it usually ends within a few tries.
     */
    public float[] randomPosition(float[] random) {
        // pick a point inside the unit sphere by rejection sampling
        do {
            random[0] = (float) ((Math.random() - 0.5) * 2.0f);
            random[1] = (float) ((Math.random() - 0.5) * 2.0f);
            random[2] = (float) ((Math.random() - 0.5) * 2.0f);
        } while (lengthSquared(random) > 1.0f);

        // Stretches the unit-sphere point into the ellipsoid. For example, with radii (2,1,1) and
        // centre (0,5,0), the point (0.5,0.5,0) becomes (1,0.5,0) and then (1,5.5,0).
        random[0] = random[0] * positionVar[0];
        random[1] = random[1] * positionVar[1];
        random[2] = random[2] * positionVar[2];

        random[0] = random[0] + position[0];
        random[1] = random[1] + position[1];
        random[2] = random[2] + position[2];

        return random;
    }
}
