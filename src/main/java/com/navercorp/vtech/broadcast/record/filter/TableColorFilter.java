/*
 * A ColorFilter whose shader maps red and green through a two-dimensional table texture and blue
 * through a single row of that texture, then blends with the source by mixPercent.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

class TableColorFilter extends ColorFilter {

	TableColorFilter(Context context, String mappingPath, boolean isAsset) {
		super(context, mappingPath, isAsset);
	}

	/**
	 * Red and green together address the table, and its red and green are kept; blue is looked up
	 * in the row at y=0, and only its blue is kept. For a pixel (0.2, 0.7, 0.4), red and green
	 * come from the texel at (0.2, 0.7) and blue from the one at (0.4, 0). Alpha is set to 1
	 * before mixing.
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

				+ "    lowp vec2 newColorRG = texture2D(sTexture1, srcColor.rg).rg;\n"
				+ "    lowp float newColorB = texture2D(sTexture1, vec2(srcColor.b, 0.0)).b;\n"

				+ "    vec4 resultVec = vec4(newColorRG, newColorB, 1.0);\n"
				+ "    gl_FragColor = mix(srcColor, resultVec, mixPercent);\n"
				+ "}";
	}
}
