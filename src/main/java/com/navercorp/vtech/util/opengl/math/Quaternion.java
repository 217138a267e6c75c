package com.navercorp.vtech.util.opengl.math;

/**
 * A rotation as a unit quaternion (x, y, z, w).
 */
public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;

    public Quaternion() {
    }

    /** Rotation about the axis by the angle in radians. */
    public Quaternion(Vector3 axis, float angle) {
        Vector3 n = new Vector3(axis).normalize();
        float s = (float) Math.sin(angle / 2.0);
        x = n.x * s;
        y = n.y * s;
        z = n.z * s;
        w = (float) Math.cos(angle / 2.0);
    }

    /** Yaw about y, pitch about x and roll about z, in radians, applied roll, then pitch, then yaw. */
    public static void createFromEuler(float yaw, float pitch, float roll, Quaternion dst) {
        double cy = Math.cos(yaw / 2.0), sy = Math.sin(yaw / 2.0);
        double cp = Math.cos(pitch / 2.0), sp = Math.sin(pitch / 2.0);
        double cr = Math.cos(roll / 2.0), sr = Math.sin(roll / 2.0);
        dst.x = (float) (cy * sp * cr + sy * cp * sr);
        dst.y = (float) (sy * cp * cr - cy * sp * sr);
        dst.z = (float) (cy * cp * sr - sy * sp * cr);
        dst.w = (float) (cy * cp * cr + sy * sp * sr);
    }

    /** dst = this applied to point. */
    public void rotatePoint(Vector3 point, Vector3 dst) {
        // v' = v + 2w(q x v) + 2(q x (q x v))
        float tx = 2f * (y * point.z - z * point.y);
        float ty = 2f * (z * point.x - x * point.z);
        float tz = 2f * (x * point.y - y * point.x);
        float rx = point.x + w * tx + (y * tz - z * ty);
        float ry = point.y + w * ty + (z * tx - x * tz);
        float rz = point.z + w * tz + (x * ty - y * tx);
        dst.set(rx, ry, rz);
    }
}
