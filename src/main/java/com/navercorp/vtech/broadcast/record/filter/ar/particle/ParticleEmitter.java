/*
 * Owns a fixed pool of particles sized by the spec's maximum count, of which the first count slots
 * are in use. spawn turns stored energy into particles by filling or restarting the slots after
 * count, compact moves dead particles behind count, and releaseAll ends long-press holds. The
 * EnergyCounter decides how many particles spawn per call.
 */
package com.navercorp.vtech.broadcast.record.filter.ar.particle;

import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;

public class ParticleEmitter{
	public enum TriggerType{
		TOUCH_PRESS,
		TOUCH_LONG_PRESS,
		TOUCH_DRAG,
		CUBE,
		ELLIPSOID,
		NONE;

		/**
		 * Exact, case-sensitive name match; an unknown name or null yields NONE.
		 */
		public static TriggerType fromString(String name){
			for(TriggerType type:TriggerType.values()){
				if(type.name().equals(name)){
					return type;
				}
			}
			return NONE;
		}
	}
	
	protected Particle[] particles;
	protected EnergyCounter energy;
	protected final int capacity;
	protected int count;
	
	protected Emitter spec;
	
	public ParticleEmitter(Emitter spec,EnergyCounter counter){
		this.spec=spec;
		capacity=(int)spec.getParticleCountMax();
		particles=new Particle[capacity];
		count=0;
		energy=counter;
	}
	
	public TriggerType getTriggerType(){
		return spec.getEmissionType();
	}
	
	public EnergyCounter getEnergy(){
		return energy;
	}
	
	public Particle[] getParticles(){
		return this.particles;
	}
	
	public int getCapacity(){
		return capacity;
	}
	
	public int getCount(){
		return count;
	}
	
	public void compact(){
		int i=0;
		// A dead particle is swapped with the last in-use one without advancing i, so the
		// swapped-in particle is checked too; order is not kept.
		while(i<count-1){
			if(particles[i].isDead()){
				swap(particles,i,count-1);
				--count;
			}else{
				++i;
			}
		}
		// The loop stops before the last in-use slot, so that slot is checked here; e.g. [dead A,
		// B, C] becomes [C, B, A] with count 2.
		if(1<=count&&particles[count-1].isDead()){
			--count;
		}
	}
	
	public void releaseAll(){
		for(int i=0;i<count;++i){
			if(!particles[i].isDead()){
				particles[i].release();
			}
		}
	}
	
	// returns spawn count
	public synchronized int spawn(InteractionAction mover,float[] vp){
		int spawned=0;
		// Stops when energy runs short or the pool is full; a slot holding a live particle ends
		// the loop and discards all stored energy.
		while(energy.hasEnergy()&&capacity>count+spawned){
			if(!spawnAt(mover,particles,count+spawned)){
				energy.reset();
				break;
			}
			
			++spawned;
			energy.consume();
		}
		count+=spawned;
		
		return spawned;
	}
	
	private boolean spawnAt(InteractionAction mover,Particle[] container, int index){
		Particle selectedPart=container[index];
		if(selectedPart==null){
			container[index]=new Particle(spec,mover);
			return true;
		}else if(selectedPart.isDead()){
			container[index].restart(mover);
			return true;
		}
		
		return false;
	}
	
	private void swap(Particle[] particles,int smaller,int bigger){
		Particle tmp=particles[smaller];
		particles[smaller]=particles[bigger];
		particles[bigger]=tmp;
	}
}
