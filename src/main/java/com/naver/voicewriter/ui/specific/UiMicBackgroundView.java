/*
 * Draws an anti-aliased filled circle centred in the view, with a radius of 90% of half the
 * shorter side; its colour changes only when updateColor copies the config's faint colour.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.voicewriter.VoiceWriterConfig;

public class UiMicBackgroundView extends View {

	private Paint paint;
	
	public UiMicBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public void updateColor() {
		paint.setColor(VoiceWriterConfig.getInstance().getFaintColor());
	}

	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		float x = canvas.getWidth() / 2;
		float y = canvas.getHeight() / 2;
		// Example: a 200×100 canvas gives x 100, y 50, r 50 and a drawn radius of 45.
		float r = x < y ? x : y;
		float d = r * 0.90f;
		canvas.drawCircle(x, y, d, paint);
	}
}
