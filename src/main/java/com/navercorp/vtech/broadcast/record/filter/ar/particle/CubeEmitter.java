package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.spec.EllipsoidShape;

/**
 * Same behavior as EllipsoidEmitter, kept as its own type for CUBE emitters.
 */
public class CubeEmitter extends EllipsoidEmitter {
    public CubeEmitter(EllipsoidShape spec, EnergyCounter energy) {
        super(spec, energy);
    }
}
