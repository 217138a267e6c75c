/*
 * Supplies starting vectors for particles: each transform method fills the array with a random
 * value from the ellipsoid spec, then multiplies it in place by the matrix when one is set and the
 * spec's matching orbit flag is on. It provides no tracker.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import android.opengl.Matrix;

import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.orbit.OrbitMover;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter;

public class ShapeTransform implements
		InteractionAction{
	private EllipsoidEmitter shape;
	private final boolean appliesToPoints;
	private final boolean appliesToNormals;
	private final boolean appliesToVectors;
	
	private float[] matrix;
	
	@Override
	public OrbitMover getTracker(){
		return null;
	}
	
	@Override
	public boolean hasTracker(){
		return false;
	}
	
	public ShapeTransform( EllipsoidEmitter shape){
		this.shape=shape;
		appliesToPoints=shape.isOrbitPosition();
		appliesToNormals=shape.isOrbitVelocity();
		appliesToVectors=shape.isOrbitAcceleration();
	}
	
	@Override
	public float[] transformPoints( float[] point){
		shape.randomPosition(point);
		if(matrix!=null && appliesToPoints){
			// A clone is the source because multiplyMV's input and result must not overlap.
			Matrix.multiplyMV(point, 0, matrix, 0, point.clone(), 0);
		}
		
		return point;
	}
	
	@Override
	public float[] transformNormals( float[] normal){
		shape.randomVelocity(normal);
		if(matrix!=null && appliesToNormals){
			Matrix.multiplyMV(normal, 0, matrix, 0, normal.clone(), 0);
		}
		
		return normal;
	}
	
	@Override
	public float[] transformVectors( float[] vector){
		shape.randomAcceleration(vector);
		if(matrix!=null && appliesToVectors){
			Matrix.multiplyMV(vector, 0, matrix, 0, vector.clone(), 0);
		}
		
		return vector;
	}
	
	public void setMatrix(float[] m){
		// Keeps a reference, not a copy, so later changes to the caller's array apply to future
		// spawns.
		matrix=m;
	}
}
