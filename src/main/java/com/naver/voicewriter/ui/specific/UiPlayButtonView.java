/*
 * Draws a filled, anti-aliased triangle pointing right, using the config's primary colour, which
 * is read again on every draw.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.voicewriter.VoiceWriterConfig;

public class UiPlayButtonView extends View {

	public UiPlayButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The arguments are half the view size, so the vertices (0,0), (2w,h) and (0,2h) span the
	 * whole view; for example, 80×60 gives w 40 and h 30, so the points are (0,0), (80,30) and
	 * (0,60).
	 */
	private Path createPath(int width, int height) {
		Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width * 2, height);
        path.lineTo(0, height * 2);
        path.lineTo(0, 0);
        return path;
    }
	
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        Path p = createPath(width, height);
        p.close();
        Paint mPaintFill = new Paint();
        mPaintFill.setColor(VoiceWriterConfig.getInstance().getPrimaryColor());
        mPaintFill.setAntiAlias(true);
        canvas.drawPath(p, mPaintFill);
    }
}
