/*
 * Particle emitter that spawns particles at a uniform random point inside an axis-aligned box. It
 * keeps every ellipsoid setting and changes only the trigger type and how a position is sampled.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;

public class CubeEmitter extends EllipsoidEmitter {
    public CubeEmitter(boolean external, String resourceDirectory) {
        super(external, resourceDirectory);
        this.emissionType = ParticleEmitter.TriggerType.CUBE;
    }


    @Override
    public float[] randomPosition(float[] random) {
        // Each axis gets the centre plus a uniform offset in [-var, var). For example, with
        // position 0 and positionVar 2, a random draw of 0.75 gives 0 + 2 * 0.5 = 1.
        random[0] = position[0] + positionVar[0] * (float) ((Math.random() - 0.5) * 2.0f);
        random[1] = position[1] + positionVar[1] * (float) ((Math.random() - 0.5) * 2.0f);
        random[2] = position[2] + positionVar[2] * (float) ((Math.random() - 0.5) * 2.0f);
        return random;
    }
}
