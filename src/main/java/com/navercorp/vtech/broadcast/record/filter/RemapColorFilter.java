/*
 * A ColorFilter whose shader remaps each colour channel on its own through a curve texture, then
 * blends with the source by mixPercent.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

class RemapColorFilter extends ColorFilter {

	RemapColorFilter(Context context, String mappingPath, boolean isAsset) {
		super(context, mappingPath, isAsset);
	}

	/**
	 * Each channel value is used as x at y=0.5, and only the same channel of that texel is kept.
	 * For example, red 0.25 takes the red of the texel a quarter of the way across. Alpha is set
	 * to 1 before mixing.
	 */
	@Override
	protected String getFragmentShader() {
		return  "precision mediump float;\n"
				+ "uniform sampler2D sTexture0;\n"
				+ "uniform sampler2D sTexture1;\n"
				+ "varying highp vec2 vTextureCoord;\n"
				+ "uniform float mixPercent;\n"

				+ "void main() {\n"

				+ "    lowp vec4 srcColor = texture2D(sTexture0, vTextureCoord);\n"

				+ "    vec3 newColor;\n"
				+ "    newColor.r = texture2D(sTexture1, vec2(srcColor.r, 0.5)).r;\n"
				+ "    newColor.g = texture2D(sTexture1, vec2(srcColor.g, 0.5)).g;\n"
				+ "    newColor.b = texture2D(sTexture1, vec2(srcColor.b, 0.5)).b;\n"

				+ "    vec4 resultVec = vec4(newColor, 1.0);\n"
				+ "    gl_FragColor = mix(srcColor, resultVec, mixPercent);\n"
				+ "}";

	}
}
