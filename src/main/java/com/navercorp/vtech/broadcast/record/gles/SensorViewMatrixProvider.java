package com.navercorp.vtech.broadcast.record.gles;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.util.opengl.math.Matrix;

/**
 * Camera of the particle filters: a perspective projection and a view that follows the device's
 * rotation sensor. The world is the device frame at the first rotation event, so until the device
 * turns the view is the identity and the camera looks down -z. getViewMatrix returns
 * projection x screen rotation x mirror x view, a snapshot copy the renderers draw with.
 */
public class SensorViewMatrixProvider {
    private final Matrix projection = new Matrix();
    private final float[] view = new float[16];
    private final float[] reference = new float[16];
    private final float[] current = new float[16];
    private final Matrix viewProjection = new Matrix();
    private final float[] forward = new float[4];
    private boolean hasReference = false;
    private boolean mirrored;
    private VideoRotation rotation = VideoRotation.R0;

    private SensorViewMatrixProvider() {
        android.opengl.Matrix.setIdentityM(view, 0);
    }

    /**
     * The field of view is vertical, in degrees.
     */
    public static SensorViewMatrixProvider create(float fovDegrees, float aspect, float near, float far,
                                                  boolean mirrored, VideoRotation rotation) {
        SensorViewMatrixProvider provider = new SensorViewMatrixProvider();
        Matrix.createPerspective(fovDegrees, aspect, near, far, provider.projection);
        provider.configure(mirrored, rotation);
        return provider;
    }

    /**
     * mirrored flips x on the screen; the rotation turns the picture by its degrees.
     */
    public synchronized void configure(boolean mirrored, VideoRotation rotation) {
        this.mirrored = mirrored;
        this.rotation = rotation;
        updateViewProjection();
    }

    /**
     * Only rotation-vector events move the view; other sensors are ignored.
     */
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        int type = event.sensor.getType();
        if (type != Sensor.TYPE_GAME_ROTATION_VECTOR && type != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        synchronized (this) {
            // Read column-major, the sensor's row-major device-to-world matrix is its transpose,
            // world to device.
            SensorManager.getRotationMatrixFromVector(current, event.values);
            if (!hasReference) {
                android.opengl.Matrix.transposeM(reference, 0, current, 0);
                hasReference = true;
            }
            android.opengl.Matrix.multiplyMM(view, 0, current, 0, reference, 0);
            updateViewProjection();
        }
    }

    public synchronized Matrix getViewMatrix() {
        return new Matrix(viewProjection);
    }

    /**
     * The direction the camera looks in, in world coordinates; the array is reused.
     */
    public synchronized float[] getForward() {
        forward[0] = -view[2];
        forward[1] = -view[6];
        forward[2] = -view[10];
        forward[3] = 0f;
        return forward;
    }

    /**
     * Holds no GL object and no sensor registration; dropping it forgets the reference frame.
     */
    @Override
    public synchronized void finalize() throws Throwable {
        hasReference = false;
        android.opengl.Matrix.setIdentityM(view, 0);
        super.finalize();
    }

    private void updateViewProjection() {
        Matrix screen = new Matrix(projection);
        if (rotation != null && rotation.getDegrees() > 0) {
            screen.rotateZ((float) Math.toRadians(-rotation.getDegrees()));
        }
        if (mirrored) {
            screen.scale(-1f, 1f, 1f);
        }
        Matrix.multiply(screen, new Matrix(view), viewProjection);
    }
}
