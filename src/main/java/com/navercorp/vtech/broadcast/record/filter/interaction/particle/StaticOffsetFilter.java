/*
 * Interaction action for press emitters that places each particle at a fixed offset plus a random
 * emission range, and takes its velocity and acceleration entirely from the press emitter's random
 * values. setOffset swaps the base position under the instance lock, and getTracker builds an
 * orbit from the emitter's circular settings around a random axis.
 */
package com.navercorp.vtech.broadcast.record.filter.interaction.particle;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.InteractionAction;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.PressEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.orbit.OrbitMover;
import com.navercorp.vtech.util.opengl.math.Vector3;

public class StaticOffsetFilter implements InteractionAction {
    private PressEmitter surface;
    private Vector3 offset;

    public StaticOffsetFilter(PressEmitter emitter) {
        offset = new Vector3();
        surface = emitter;
    }

    @Override
    public boolean hasTracker() {
        return true;
    }

    @Override
    public float[] transformNormals(float[] data) {
        surface.randomVelocity(data);
        return data;
    }

    @Override
    public float[] transformVectors(float[] data) {
        surface.randomAcceleration(data);
        return data;
    }

    @Override
    public float[] transformPoints(float[] data) {
        float[] offsets = surface.randomEmissionRange();
        // Read once into a local, so all three coordinates come from the same offset even if
        // setOffset runs meanwhile.
        Vector3 offset = this.offset;
        data[0] = offset.x + offsets[0];
        data[1] = offset.y + offsets[1];
        // z takes no random spread; only x and y are offset by the emission range.
        data[2] = offset.z;
        return data;
    }

    @Override
    public OrbitMover getTracker() {
        // Components drawn from [0,10) and then normalized, so the orbit axis always has
        // non-negative components.
        Vector3 vector = new Vector3((float) Math.random() * 10, (float) Math.random() * 10, (float) Math.random() * 10);
        vector.normalize();
        int a = surface.getCircular().randomAngularVelocity();
        int b = surface.getCircular().randomRadius();
        return new OrbitMover(vector, a, b);
    }

    /**
     * Keeps the given vector by reference rather than copying its values.
     */
    public synchronized void setOffset(Vector3 position) {
        this.offset = position;
    }
}
