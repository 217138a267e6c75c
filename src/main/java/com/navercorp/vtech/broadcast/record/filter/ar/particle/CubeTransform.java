package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.spec.EllipsoidShape;

/**
 * Same behavior as ShapeTransform, kept as its own type for CUBE emitters.
 */
public class CubeTransform extends ShapeTransform {

    public CubeTransform(EllipsoidShape shape) {
        super(shape);
    }
}
