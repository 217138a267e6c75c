/*
 * Builds the ShaderFilter stage for a type: Radio gets an AnimatedTextureFilter built from a
 * TextureSource and an Integer, and every other type gets a plain ShaderFilter.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

public class ShaderFilterUtil {

	public static final float[] BOOLEAN_TRUE = new float[] { 1 };
	public static final float[] BOOLEAN_FALSE = new float[] { 0 };

	public static ShaderFilter createFilter(
			Context context,
			ShaderFilterInfo.ShaderTypes shaderType,
			int maxSize, int mixPercent, Object asset, Object asset2) {

		// The cast runs for every type, so asset must be a TextureSource or null, or a
		// ClassCastException is thrown.
		TextureSource sourceFilter = (TextureSource) asset;

		ShaderFilter filter = null;
		switch (shaderType) {
			case None:
				filter = new ShaderFilter(context);
				break;
			case Radio:
				filter = new AnimatedTextureFilter(context, sourceFilter, (Integer) asset2);
				break;
			default:
				filter = new ShaderFilter(context);
				break;
		}

		return filter;
	}
}
