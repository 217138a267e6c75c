/*
 * Keeps at most one ColorFilter together with the frame size it should render at. setSize only
 * records the width and height, and setColorFilter later uses them to build the new filter's frame
 * buffer, so setSize has to come first. Each static factory maps a ShaderTypes value to a Table,
 * Remap or Lookup filter and returns null for any other type.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

public class ColorFilterHolder {

	private ColorFilter colorFilter;
	private int width, height;

	public ColorFilterHolder(Context context) {
	}

	public void setSize(int maxSize, int mixPercentage, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public ColorFilter getColorFilter() {
		return colorFilter;
	}

	public void release() {
		if (colorFilter != null) {
			colorFilter.release();
			colorFilter = null;
		}
	}

	/**
	 * release runs first, so the previous filter is freed even when null is passed, and a null
	 * argument simply empties the holder.
	 */
	public void setColorFilter(ColorFilter newColorFilter) {
		release();
		if (newColorFilter != null) {
			newColorFilter.prepare();
			// This uses the size from the latest setSize; a later setSize does not resize a filter
			// already held.
			newColorFilter.createFrameBuffer(this.width, this.height);
		}
		this.colorFilter = newColorFilter;
	}

	public static ColorFilter createFilter(Context context,
										   ShaderFilterInfo.ShaderTypes type,
										   int maxSize, int mixPercentage,
										   String path,
										   boolean asset, Object extra) {
		switch (type) {
			case Table:
				return new TableColorFilter(context, path, asset);
			case Remap:
				return new RemapColorFilter(context, path, asset);
			case Lookup:
				return new LookupColorFilter(context, path, asset);
			default:
				return null;
		}
	}

	/**
	 * The same mapping as createFilter, with isAsset always true.
	 */
	public static ColorFilter createAssetFilter(Context context,
												ShaderFilterInfo.ShaderTypes type,
												String path) {
		switch (type) {
			case Table:
				return new TableColorFilter(context, path, true);
			case Remap:
				return new RemapColorFilter(context, path, true);
			case Lookup:
				return new LookupColorFilter(context, path, true);
			default:
				return null;
		}
	}

	/**
	 * The same mapping, but it passes a null Context and sets isAsset to false.
	 */
	public static ColorFilter createPathFilter(ShaderFilterInfo.ShaderTypes type,
											   String path) {
		switch (type) {
			case Table:
				return new TableColorFilter(null, path, false);
			case Remap:
				return new RemapColorFilter(null, path, false);
			case Lookup:
				return new LookupColorFilter(null, path, false);
			default:
				return null;
		}
	}
}
