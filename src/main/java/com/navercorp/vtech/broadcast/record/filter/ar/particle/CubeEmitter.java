/*
 * Cube variant of EllipsoidEmitter with no behavior of its own; ARFilter uses it for CUBE
 * emitters.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

public class CubeEmitter extends EllipsoidEmitter {
    public CubeEmitter(com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter spec, EnergyCounter energy) {
        super(spec, energy);
    }
}
