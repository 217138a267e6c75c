/*
 * Particle emitter whose energy counter is set from the drag emitter's emission rate, using an
 * interval of 1,000,000 divided by that rate.
 */
package com.navercorp.vtech.broadcast.record.filter.interaction.particle;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.DragEmitter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.EnergyCounter;

public class FpsAdjustedFilter extends ParticleEmitter {
    public FpsAdjustedFilter(DragEmitter emitter, EnergyCounter count) {
        super(emitter, count);
        // Float division then int cast, e.g. a rate of 50 gives 20000 and a rate of 3 gives
        // 333333.
        energy.configure((int) ( 1000000f / emitter.getEmissionRate()), 0);
    }
}
