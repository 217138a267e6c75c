/*
 * Describes one chosen shader effect. It holds either a type with an optional mapping path and
 * asset flag, or a ready-made ColorFilter under the Custom type. It also carries a radio-mode
 * texture source, whose assets, bitmaps and interval are set through this class, and two applied
 * flags that callers set and read. Shared instances stand for None and Radio, and the nested enum
 * turns upper-case names into types.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ShaderFilterInfo {

	/**
	 * These two instances are shared, so their applied flags and radio resources are shared by
	 * every caller that takes them.
	 */
	private static ShaderFilterInfo noneInstance = new ShaderFilterInfo(ShaderTypes.None, null, false);
	private static ShaderFilterInfo radioInstance = new ShaderFilterInfo(ShaderTypes.Radio, null, false);

	private ShaderTypes shaderType = ShaderTypes.None;

	private String path;
	private boolean asset = false;

	private ColorFilter colorFilter = null;
	/**
	 * Each instance creates its own texture source, so getRadioResourceInfo never returns null.
	 */
	private TextureSource radioResourceInfo = new TextureSource();
	private boolean applied = false;
	private boolean appliedEncoder = false;

	public ShaderFilterInfo(ShaderTypes shaderType, String path, boolean asset) {
		this.shaderType = shaderType;
		this.path = path;
		this.asset = asset;
	}

	/**
	 * Path stays null and asset false.
	 */
	public ShaderFilterInfo(ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
		this.shaderType = ShaderTypes.Custom;
	}

	public static ShaderFilterInfo getShaderFilterNone() {
		return noneInstance;
	}

	public static ShaderFilterInfo getShaderFilterRadio() {
		return radioInstance;
	}

	/**
	 * This overloads rather than overrides Object.equals, so collections still compare by
	 * identity. The ColorFilter is not compared, so any two Custom instances built from filters
	 * come out equal: both have type Custom, a null path and asset false.
	 */
	public boolean equals(ShaderFilterInfo other) {
		return other.getShaderType() == this.shaderType
				&& (this.path == null ? other.getPath() == null : this.path.equals(other.getPath()))
				&& other.isAsset() == this.asset;
	}

	public ColorFilter getColorFilter() {
		return this.colorFilter;
	}

	public String getPath() {
		return this.path;
	}

	public TextureSource getRadioResourceInfo() {
		return this.radioResourceInfo;
	}

	public ShaderTypes getShaderType() {
		return this.shaderType;
	}

	public boolean isApplied() {
		return applied;
	}

	public boolean isAppliedEncoder() {
		return appliedEncoder;
	}

	public boolean isAsset() {
		return this.asset;
	}

	/**
	 * The test reduces to "neither None nor Radio", so Table, Remap, Lookup and Custom all return
	 * true.
	 */
	public boolean isColorFilter() {
		if (shaderType == ShaderTypes.Custom
				|| (shaderType != ShaderTypes.None && shaderType != ShaderTypes.Radio)) {
			return true;
		}
		return false;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	public void setAppliedEncoder(boolean appliedEncoder) {
		this.appliedEncoder = appliedEncoder;
	}

	public void setColorFilter(ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
	}

	/**
	 * The duration is passed on as the texture source's interval.
	 */
	public void setDurationMS(int millis) {
		radioResourceInfo.setInterval(millis);
	}

	public void setRadioModeAsset(String[] assetPaths, String[] swappedAssetPaths) {
		this.radioResourceInfo.setAssets(assetPaths, swappedAssetPaths);
	}

	public void setRadioModeBitmap(Bitmap[] bitmaps, Bitmap[] swappedBitmaps) {
		this.radioResourceInfo.setBitmaps(bitmaps, swappedBitmaps);
	}

	public enum ShaderTypes {
		None("NONE"),
		Table("TABLE"),
		Remap("REMAP"),
		Lookup("LOOKUP"),
		Radio("RADIO"),
		Custom("CUSTOM");

		private final String typeName;

		ShaderTypes(String name) {
			this.typeName = name;
		}

		private static final Map<String, ShaderTypes> typeByName = new HashMap<String, ShaderTypes>();

		static {
			// The map is keyed by each type's upper-case name, so get("TABLE") returns Table,
			// while "Table" or an unknown name returns null.
			for (ShaderTypes tempType : ShaderTypes.values()) {
				typeByName.put(tempType.getTypeName(), tempType);
			}
		}

		public static ShaderTypes get(String name) {
			return typeByName.get(name);
		}

		public String getTypeName() {
			return typeName;
		}
	}
}
