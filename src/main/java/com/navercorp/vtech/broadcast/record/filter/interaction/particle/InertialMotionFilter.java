/*
 * Interaction action for drag emitters that starts particles at a stored position and adds a
 * stored velocity, scaled by a random linear strength and the stored duration, on top of each
 * particle's random velocity. setMotion replaces the position, velocity and duration together
 * under the instance lock, while the transform methods read those fields without taking that lock.
 * Acceleration and the emission offset come from the drag emitter, and every tracker is an
 * OrbitMover built from the emitter's circular settings.
 */
package com.navercorp.vtech.broadcast.record.filter.interaction.particle;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.InteractionAction;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.DragEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.orbit.OrbitMover;
import com.navercorp.vtech.util.opengl.math.Vector3;

public class InertialMotionFilter implements InteractionAction {
    private DragEmitter context;
    private Vector3 velocity;
    private Vector3 position;
    private long duration;
    public InertialMotionFilter(DragEmitter context) {
        this.position = new Vector3();
        this.velocity = new Vector3();
        this.context = context;
    }

    @Override
    public boolean hasTracker() {
        return true;
    }

    @Override
    public float[] transformNormals(float[] particle) {
        // A random linear strength acts as a multiplier on the stored velocity.
        int distance = context.getLinear().randomStrength();
        context.randomVelocity(particle);
        // Duration is read once into a local, so the zero check and the scaling both use the same
        // value.
        long duration = this.duration;
        // Adds the stored velocity, scaled by 10 / duration.
        if (0 != duration && 0 != distance) {
            Vector3 scaled = new Vector3(this.velocity);
            // Example: velocity (2,0,0), duration 20 and strength 3 give a factor of 10/20*3 =
            // 1.5, so (3,0,0) is added.
            scaled.scale( (10 /(float) duration) * distance);
            particle[0] += scaled.x;
            particle[1] += scaled.y;
            particle[2] += scaled.z;
        }
        return particle;
    }

    @Override
    public float[] transformVectors(float[] particle) {
        context.randomAcceleration(particle);
        return particle;
    }

    @Override
    public float[] transformPoints(float[] particle) {
        // Only x and y get the random emission offset; z is taken straight from the stored
        // position.
        float[] offset = context.randomEmissionRange();
        Vector3 position = this.position;
        particle[0] = position.x + offset[0];
        particle[1] = position.y + offset[1];
        particle[2] = position.z;
        return particle;
    }

    /**
     * Stores the caller's vector references as given, so later changes the caller makes to those
     * vectors show up in new particles.
     */
    public synchronized void setMotion(Vector3 position, Vector3 velocity, long duration) {
        this.duration = duration;
        this.velocity = velocity;
        this.position = position;
    }

    @Override
    public OrbitMover getTracker() {
        // Each component is in [0,10), so the normalized axis always points into the positive
        // octant.
        Vector3 vector = new Vector3((float) Math.random() * 10, (float) Math.random() * 10, (float) Math.random() * 10);
        vector.normalize();
        int a = context.getCircular().randomAngularVelocity();
        int b = context.getCircular().randomRadius();
        return new OrbitMover(vector, a, b);
    }
}
