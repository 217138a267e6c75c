/*
 * A ColorFilter whose fragment shader looks each source pixel up in a sliced lookup texture and
 * blends the result with the source by mixPercent.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

class LookupColorFilter extends ColorFilter {

	LookupColorFilter(Context context, String mappingPath, boolean isAsset) {
		super(context, mappingPath, isAsset);
	}

	/**
	 * Blue scaled to 0..63 picks two neighbouring slices, floor and ceil, and red and green pick
	 * the point inside each slice. The half-texel offset and the shortened slice width keep
	 * samples off slice edges, so linear filtering does not bleed in a neighbour. For example,
	 * blue 0.5 gives 31.5: slice 31 is row 3, column 7 and slice 32 is row 4, column 0, and the
	 * two are mixed 50/50.
	 */
	@Override
	protected String getFragmentShader() {
		// The lookup texture is a 512x512 image split into an 8x8 grid of blue slices.
		return  "precision mediump float;\n" +
				"uniform sampler2D sTexture0;\n"
				+ "uniform sampler2D sTexture1;\n" +
				"varying highp vec2 vTextureCoord;\n" +
				"uniform float mixPercent;\n"  +

				"void main() {\n" +

				"    lowp vec4 srcColor = texture2D(sTexture0, vTextureCoord);\n" +

				"    mediump float blueColor = srcColor.b * 63.0;\n" +

				"    mediump vec2 quad1;\n" +
				"    quad1.y = floor(floor(blueColor) / 8.0);\n" +
				"    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n" +

				"    mediump vec2 quad2;\n" +
				"    quad2.y = floor(ceil(blueColor) / 8.0);\n" +
				"    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n" +

				"    highp vec2 texPos1 = (quad1 * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * srcColor.rg);\n" +
				"    highp vec2 texPos2 = (quad2 * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * srcColor.rg);\n" +

				"    lowp vec4 newColor1 = texture2D(sTexture1, texPos1);\n" +
				"    lowp vec4 newColor2 = texture2D(sTexture1, texPos2);\n" +
				"    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +

				"    gl_FragColor = mix(srcColor, newColor, mixPercent);\n" +
				"}";
	}
}
