/*
 * Prices each particle at 1e6 divided by the emission rate (rate 50 costs 20000) and lets emit
 * spawn an initial burst.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

public class EllipsoidEmitter extends ParticleEmitter{

	public EllipsoidEmitter(com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter spec,
			EnergyCounter energy) {
		super(spec, energy);
		energy.configure((int)(1e6f/spec.getEmissionRate()),0);
	}
	
	public void emit(ShapeTransform interact,float[] vp){
		energy.refillByTime(this,3000000);
		spawn(interact,vp);
	}
}
