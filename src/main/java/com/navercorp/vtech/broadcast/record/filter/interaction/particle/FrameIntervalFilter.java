/*
 * Particle emitter for press emitters that sets its energy counter from the emission count per
 * press and keeps that count for getFps.
 */
package com.navercorp.vtech.broadcast.record.filter.interaction.particle;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.EnergyCounter;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.PressEmitter;

public class FrameIntervalFilter extends ParticleEmitter {
    /**
     * Holds the emission count per press, the same value used as the divisor below.
     */
    private int fps;
    public FrameIntervalFilter(PressEmitter emitter, EnergyCounter counter) {
        super(emitter, counter);
        fps = emitter.getEmissionCountPerPress();
        // For example, 8 emissions per press gives 1000000 / 8 = 125000.
        energy.configure((int) (1000000f / emitter.getEmissionCountPerPress()), 0);
    }

    public int getFps() {
        return this.fps;
    }
}
