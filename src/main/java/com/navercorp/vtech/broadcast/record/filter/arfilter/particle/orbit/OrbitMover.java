/*
 * Moves a point around a circle whose orientation is fixed at construction. The rotation is built
 * from the target vector and a random start angle. Each update advances the angle by elapsed time
 * times the angular speed, places the radius vector on the circle in the XY plane, and rotates it
 * into that orientation. The result lands in one Vector3 that getPosition hands out.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.orbit;

import com.navercorp.vtech.util.opengl.math.Matrix;
import com.navercorp.vtech.util.opengl.math.Vector3;

public class OrbitMover {
    /**
     * Accumulated angle in radians; it grows without wrapping.
     */
    private float elapsedAngle = 0;

    private float angularSpeed;
    private Matrix rotation;
    private Vector3 radius;
    private Vector3 offset;
    private Vector3 position;

    /**
     * angularVelocity is in degrees per second, since update divides milliseconds by 1000. The
     * start angle is a random value in [0, 360), passed as the rotation's degree argument.
     */
    public OrbitMover(Vector3 target, float angularVelocity, float radius) {

        float startAngle = (float) (Math.random() * 360.0);

        angularSpeed = (float) Math.toRadians(angularVelocity);
        rotation = createRotation(target, startAngle);

        this.radius = new Vector3(radius, 0, 0);
        this.offset = new Vector3();
        this.position = new Vector3(0, 0, 0);
    }
    /**
     * Returns the live object that update writes into, so holders see later moves without calling
     * again.
     */
    public Vector3 getPosition() {
        return position;
    }
    private Matrix createRotation(Vector3 target, float degree) {
        Matrix matrix = new Matrix();
        Matrix result = new Matrix();
        matrix.rotate(target, degree, result);
        return result;
    }

    /**
     * For example, with angularVelocity 90 and 500 ms elapsed, the angle advances by 0.5 * π/2 =
     * π/4 rad.
     */
    public void update(float elapsedMS) {

        elapsedAngle += (elapsedMS / 1000) * angularSpeed;

        double sin = Math.sin(elapsedAngle);
        double cos = Math.cos(elapsedAngle);

        // rotate the radius vector in its plane, then into the orbit's orientation
        offset.x = (float) (radius.x  * cos - radius.y * sin);
        // With the radius vector on the x axis, this reduces to (r·cos, r·sin, 0).
        offset.y = (float) ((radius.x * sin + radius.y * cos));
        offset.z = 0;

        // The rotated point is written into position.
        rotation.transformVector(offset, position);

    }

}
