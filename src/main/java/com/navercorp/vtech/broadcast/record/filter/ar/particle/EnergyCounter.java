/*
 * Integer budget for spawning: refills add to energy only while the emitter is below capacity,
 * each spawned particle consumes cost, and spawning is allowed while energy is at least cost.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import java.security.InvalidParameterException;

public class EnergyCounter{
	private int cost=1;
	private int energy=0;

	public void reset()
	{
		energy=0;
	}
	
	public boolean hasEnergy()
	{
		return energy>=cost;
	}
	
	public void consume()
	{
		energy-=cost;
	}
	
	public void configure(int cost,int initial)
	{
		// Cost must be positive; configure also replaces the stored energy with initial.
		if(cost<=0)
		{
			throw new InvalidParameterException("Consuming-emission-energy should be more than zero");
		}
		this.cost=cost;
		this.energy=initial;
	}
	
	public void refillByTime(ParticleEmitter emitter,long miliseconds)
	{
		int max=emitter.getCapacity(),cur=emitter.getCount();
		if(max>cur)
		{
			energy+=miliseconds;
		}
	}
	
	public void refillByCount(ParticleEmitter emitter,int count)
	{
		int max=emitter.getCapacity(),cur=emitter.getCount();
		if(max>cur)
		{
			energy+=cost*count;
		}
	}
}
