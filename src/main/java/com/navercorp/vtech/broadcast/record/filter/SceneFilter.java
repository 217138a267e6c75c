/*
 * Contract for a filter that works inside a GL scene. It adds rotation mode, touch and sensor
 * input, an enable switch and surface lifecycle callbacks to ActivatableFilter, along with a hook
 * that receives the frame buffer and per-frame update and draw calls.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.hardware.SensorEvent;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.util.VideoRotation;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface SceneFilter extends ActivatableFilter {
	public void setRenderMode(VideoRotation mode);
	public void onTouchEvent(View v, MotionEvent event);
	public void onSensorChanged(SensorEvent sensorEvent);
	public void setEnabled(boolean enabled);
	public void onFrameBufferReady(FrameBufferObject frameBufferObject);
	public void onSurfaceChanged(GL10 gl, int width, int height);
	public void onSurfaceCreated(GL10 gl, EGLConfig config);
	public void release();
	public void draw();
	public void update();
}
