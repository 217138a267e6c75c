/*
 * A process-wide singleton that owns at most one FilterGroup per FilterGroup.FilterType and passes
 * every scene callback on to each group. setSticker builds a group from a sticker's items and
 * swaps it in for the previous group of that type. renderEffects draws the incoming texture into
 * an offscreen buffer, lets each group draw onto it through onFrameBufferReady and returns that
 * buffer's texture. It returns the input unchanged until createFrameBuffer and onSurfaceChanged
 * have run and at least one group exists. onSurfaceChanged should also come before setSticker,
 * because new filters take the stored width and height.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.broadcast.record.filter.ar.ARFilter;
import com.navercorp.vtech.broadcast.record.filter.ar.PairList;
import com.navercorp.vtech.broadcast.record.filter.scene.StickerFilter;
import com.navercorp.vtech.broadcast.record.filter.g.TouchFilter;
import com.navercorp.vtech.broadcast.record.filter.particle.engine.texture.gl.GlRunnableHandler;
import com.navercorp.vtech.broadcast.record.filter.parsor.FilterParseException;
import com.navercorp.vtech.broadcast.record.filter.parsor.ParticleMetaInfoLoader;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.ProgramDrawer;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram2;
import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.util.opengl.GLUtil;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class ShaderFilterManager implements SceneFilter {

	private int width;
	private int height;

	private VideoRotation renderMode = VideoRotation.R0;

	private boolean enabled = true;

	private ProgramDrawer sourceFrame;
	private FrameBufferObject offscreenBuffer;
	/**
	 * Keyed by FilterType.index(), so a type holds at most one group. SparseArray iterates in
	 * ascending key order, which sets the order of drawing and callbacks.
	 */
	private SparseArray<FilterGroup> filterGroups;
	/**
	 * Set up with an EGL context through setEglState.
	 */
	private GlRunnableHandler effectRenderer;

	private static ShaderFilterManager instance;

	private ShaderFilterManager() {
		this.filterGroups = new SparseArray<>(FilterGroup.FilterType.values().length);
		this.effectRenderer = new GlRunnableHandler();
	}

	/**
	 * The values are only stored, so they reach filters built by later setSticker calls; existing
	 * groups keep their settings, unlike with setEnabled and setRenderMode.
	 */
	public void setConfig(boolean enabled, VideoRotation renderMode) {
		this.enabled = enabled;
		this.renderMode = renderMode;
	}

	@Override
	public void release() {
		// Removing every type releases each group and empties the map before the shared GL objects
		// are freed.
		for (FilterGroup.FilterType group : FilterGroup.FilterType.values()) {
			removeGroup(group);
		}

		if (this.sourceFrame != null) {
			this.sourceFrame.release(true);
			this.sourceFrame = null;
		}

		if (this.offscreenBuffer != null) {
			this.offscreenBuffer.release();
			this.offscreenBuffer = null;
		}

		if (this.effectRenderer != null) {
			this.effectRenderer.release();
		}
	}

	@Override
	public boolean isActive() {
		// Returns true as soon as one group is active and false when there are no groups.
		for (int i = 0; i < filterGroups.size(); i++) {
			FilterGroup filterGroup = filterGroups.valueAt(i);
			if ((filterGroup != null) && filterGroup.isActive()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw() {
		// Calls draw on each non-null filter of every group directly, instead of going through the
		// group.
		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				List<SceneFilter> filters = filterGroup.getFilters();
				if (filters != null) {
					for (SceneFilter f : filters) {
						if (f != null) {
							f.draw();
						}
					}
				}
			}
		}
	}

	@Override
	public void update() {
		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.update();
			}
		}
	}

	public GlRunnableHandler getEffectRenderer() {
		return effectRenderer;
	}

	/**
	 * Creation is synchronized, so concurrent first calls still get the same instance.
	 */
	public synchronized static ShaderFilterManager getInstance() {
		if (instance == null) {
			instance = new ShaderFilterManager();
		}
		return instance;
	}

	/**
	 * A null sticker just removes the group of that type. Otherwise a new group is fully built
	 * before the old one is touched.
	 */
	public void setSticker(final Context context, FilterGroup.FilterType group, final StickerMetaInfo sticker, boolean directOrder) throws FilterParseException {
		if (sticker == null) {
			removeGroup(group);
			return;
		}

		FilterGroup filterGroup = new FilterGroup(group);

		try {
		for (int i= 0; i < sticker.getSizeOfItems(); i++) {
			final StickerItemMetaInfo stickerItem = sticker.getItem(i);
			// Touch-particle and AR items share particle loading, but the filter built depends on
			// the group type: AR_FILTER gets an ARFilter and TOUCH_FILTER a TouchFilter. Other
			// group types drop the loaded particles. BACKGROUND items give a StickerFilter in any
			// group, and other draw types are skipped.
			switch (stickerItem.getDrawType()) {
				case TOUCH_PARTICLE:
				case AR:
					PairList particleMap
							= new ParticleMetaInfoLoader().loadParticles(context, directOrder, stickerItem.getResourceDirectory());
					if (FilterGroup.FilterType.AR_FILTER.equals(group)) {
						// The width and height come from the last onSurfaceChanged and are 0
						// before it runs.
						ARFilter arFilter = new ARFilter(context, particleMap,
								width, height, this.enabled, this.renderMode);
						filterGroup.addFilter(arFilter);
					} else if (FilterGroup.FilterType.TOUCH_FILTER.equals(group)) {
						filterGroup.addFilter(new TouchFilter(context, particleMap, width, height, this.renderMode));
					}
					break;
				case BACKGROUND:
					StickerFilter backgroundFilter = new StickerFilter(context, stickerItem, width, height);
					filterGroup.addFilter(backgroundFilter);
					break;
				default:
					break;
			}
		}
		} catch (FilterParseException e) {
			// The partly built group is released and the error rethrown, so the previous group of
			// this type stays in place.
			filterGroup.release();
			throw e;
		}

		// putGroup releases the existing group of this type before storing the new one.
		putGroup(group, filterGroup);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.onSensorChanged(event);
			}
		}
	}

	@Override
	public void onTouchEvent(View v, MotionEvent event) {
		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.onTouchEvent(v, event);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The stored value is also passed to ARFilters created later.
		this.enabled = enabled;
		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.setEnabled(this.enabled);
			}
		}
	}

	@Override
	public void setRenderMode(VideoRotation mode) {
		this.renderMode = mode;
		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.setRenderMode(this.renderMode);
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.onSurfaceCreated(gl, config);
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		// Stored for the filters that setSticker creates later.
		this.width = width;
		this.height = height;

		if (this.sourceFrame != null) {
			this.sourceFrame.release(true);
		}
		// The source drawer is rebuilt on each surface change, after the old one is released, so
		// it needs a current GL context.
		this.sourceFrame = new ProgramDrawer(new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D));

		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.onSurfaceChanged(unused, width, height);
			}
		}
	}

	/**
	 * Any existing buffer is released and replaced; the size here is independent of the one from
	 * onSurfaceChanged.
	 */
	public void createFrameBuffer(int width, int height) {
		if (this.offscreenBuffer != null) {
			this.offscreenBuffer.release();
			this.offscreenBuffer = null;
		}

		this.offscreenBuffer = new FrameBufferObject();
		this.offscreenBuffer.allocate(width, height);
	}

	public int renderEffects(int externalTextureId) {
		int outputTextureId = externalTextureId;
		// For example, with no groups set the input id is returned as it is and nothing is drawn.
		if ((this.offscreenBuffer != null) && (this.sourceFrame != null) && (this.filterGroups.size() != 0)) {
			GLES20.glViewport(0, 0, this.offscreenBuffer.getWidth(), this.offscreenBuffer.getHeight());
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.offscreenBuffer.getFramebufferId());

			// The identity matrix copies the frame into the bound offscreen buffer unchanged.
			this.sourceFrame.draw(externalTextureId, GLUtil.IDENTITY_MATRIX);

			// Groups draw while the offscreen buffer is still bound, so their output lands on top
			// of the copied frame.
			onFrameBufferReady(this.offscreenBuffer);

			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			// The same offscreen texture is returned on every frame and overwritten on the next
			// one.
			outputTextureId = this.offscreenBuffer.getTextureId();
		}
		return outputTextureId;
	}

	@Override
	public void onFrameBufferReady(FrameBufferObject frameBufferObject) {
		if (frameBufferObject == null) {
			throw new NullPointerException("frame buffer is null");
		}

		for (int index = 0; index < filterGroups.size(); index++) {
			FilterGroup filterGroup = filterGroups.valueAt(index);
			if (filterGroup != null) {
				filterGroup.onFrameBufferReady(frameBufferObject);
			}
		}
	}

	public void setEglState(int textureId, EGL10 egl, EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig) {
		this.effectRenderer.init(textureId, egl, eglContext, eglDisplay, eglConfig);
	}

	/**
	 * Any old group is released first, so passing null simply leaves the type empty.
	 */
	private void putGroup(FilterGroup.FilterType group, FilterGroup filterGroup) {
		removeGroup(group);

		if (filterGroup == null)
			return;

		filterGroups.put(group.index(), filterGroup);
	}

	private void removeGroup(FilterGroup.FilterType group) {
		// The null default avoids a release call when the type has no group; removing a missing
		// key leaves the array unchanged.
		FilterGroup removeFilterGroup = filterGroups.get(group.index(), null);
		if (removeFilterGroup != null) {
			removeFilterGroup.release();
		}
		filterGroups.remove(group.index());
	}
}
