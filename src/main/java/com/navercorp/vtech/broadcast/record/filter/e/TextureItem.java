/*
 * Loads an image from a file path or from assets into a GL texture once, and records its width and
 * height. Later calls return the cached texture id.
 */
package com.navercorp.vtech.broadcast.record.filter.e;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.vtech.broadcast.record.filter.ImageHelper;
import com.navercorp.vtech.util.FileSystem;

import java.io.IOException;
import java.io.InputStream;

public class TextureItem {
	private String path;
	private int textureId;
	private boolean fromAssets;

	private int height;
	private boolean loaded = false;
	private int width;

	public TextureItem(String path, boolean fromAssets) {
		this.textureId = -1;
		this.path = path;
		this.fromAssets = fromAssets;
	}

	public int loadTexture() {
		if(loaded) {
			return textureId;
		}
		// Marked loaded before reading, so a failed attempt is not retried. Later calls return -1.
		loaded = true;

		Bitmap bitmap = null;
		InputStream inputStream = null;

		try {
			inputStream = FileSystem.open(this.path, this.fromAssets);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("TextureItem", "Failed to read file " + this.path);
			return -1;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					//noop
				}
			}
		}

		// If the image cannot be decoded, the texture id stays -1 and both sizes stay 0.
		if (bitmap != null) {
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();

			try {
				this.textureId = ImageHelper.bitmapToTexture(bitmap);
			} catch (RuntimeException e) {
				Log.w("TextureItem", "Failed to load texture: " + this.path);
				ImageHelper.deleteTexture(this.textureId);
				this.textureId = -1;
			}
			// The bitmap is recycled whether or not the texture upload succeeded.
			bitmap.recycle();
		}

		return this.textureId;
	}

	public void release() {
		// Only positive ids are deleted. The stored id is not cleared, so calling loadTexture
		// afterwards still returns the old id.
		if (this.textureId > 0) {
			GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
		}
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}
}
