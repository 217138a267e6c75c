/*
 * Draws freehand strokes filled with a bitmap that repeats across the canvas. Touch-down starts a
 * path and moves add smoothed curve segments to it. Touch-up paints the path into the core's
 * history canvas and queues a replay command. While a stroke is in progress, draw lays the history
 * bitmap and the live path onto the overlay canvas, then copies the overlay to the output canvas.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

class PatternStrokeDoodle extends DoodleCoreImpl.Brush {
	private Bitmap bitmap;
	private Paint strokePaint;
	private Path path = new Path();

	/**
	 * Replays one finished stroke by drawing its stored path with the paint captured at touch-up.
	 */
	private static class PatternPathStep implements DoodleCoreImpl.DrawCommand {
		private PatternStrokeDoodle owner;
		private Path path;
		private Paint paint;

		PatternPathStep(PatternStrokeDoodle owner, Path path, Paint paint) {
			super();
			this.owner = owner;
			this.path = path;
			this.paint = paint;
		}

		@Override
		public void execute(DoodleCoreImpl core) {
			core.getHistoryCanvas().drawPath(path, paint);
		}
	}

	PatternStrokeDoodle(Bitmap bitmap) {
		super();
		this.bitmap = bitmap;
		this.strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(15f);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// REPEAT on both axes lets the pattern keep filling strokes that extend beyond the
		// bitmap's own size.
		strokePaint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	@Override
	IDoodle.Style getStyle() {
		return IDoodle.Style.PATTERN_STROKE;
	}

	@Override
	protected void onMove(DoodleCoreImpl doodle, float x, float y) {
		float dx = Math.abs(x - this.getLastX());
		float dy = Math.abs(y - this.getLastY());
		// If the move is under 4 on both axes, it is dropped and super.onMove is not called, so
		// small jitter adds no segments.
		if ((dx >= 4) || (dy >= 4)) {
			// The previous point becomes the control point and the midpoint becomes the end. For a
			// last point of (0,0) and a new point of (10,6), the curve ends at (5,3).
			this.path.quadTo(this.getLastX(), this.getLastY(), (x + this.getLastX()) * 0.5f,
					(y + this.getLastY()) * 0.5f);
			super.onMove(doodle, x, y);
		}
	}

	@Override
	protected void onUp(DoodleCoreImpl doodle, float x, float y) {
		this.path.lineTo(this.getLastX(), this.getLastY());
		doodle.getHistoryCanvas().drawPath(this.path, this.strokePaint);
		// The paint is copied so later width changes leave the recorded stroke unchanged. The path
		// is then replaced so the next stroke does not extend the stored one.
		doodle.getCommands().add(new PatternPathStep(this, this.path, new Paint(this.strokePaint)));
		this.path = new Path();
	}

	@Override
	protected void onDown(DoodleCoreImpl doodle, float x, float y) {
		this.path.moveTo(x, y);
		super.onDown(doodle, x, y);
	}

	@Override
	void draw(DoodleCoreImpl doodle, Canvas out) {
		doodle.getOverlayCanvas().drawBitmap(doodle.getHistoryBitmap(), 0, 0, this.getPaint());
		doodle.getOverlayCanvas().drawPath(this.path, this.strokePaint);
		out.drawBitmap(doodle.getOverlayBitmap(), 0, 0, this.getPaint());
	}

	@Override
	float getStrokeWidth() {
		return this.strokePaint.getStrokeWidth();
	}

	@Override
	void setStrokeWidth(float width) {
		super.setStrokeWidth(width);
		this.strokePaint.setStrokeWidth(width);
	}
}
