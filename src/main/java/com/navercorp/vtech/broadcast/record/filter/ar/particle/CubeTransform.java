/*
 * ShapeTransform for cube specs with no behavior of its own; ARFilter chooses it for CUBE
 * emitters.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter;

public class CubeTransform extends ShapeTransform {

    public CubeTransform(EllipsoidEmitter shape) {
        super(shape);
    }
}
