/*
 * Draws freehand strokes in a single solid color, black by default. Points are turned into a
 * smoothed quadratic path. Touch-up draws the path into the history canvas and queues a command
 * holding the path and a paint snapshot, so the stroke can be redrawn later. draw composes the
 * history and the live path on the overlay canvas before copying the overlay to the output canvas.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

class SolidStrokeDoodle extends DoodleCoreImpl.Brush {
	private Paint strokePaint;
	private Path path = new Path();

	/**
	 * Replays one finished stroke onto the history canvas with the paint captured at touch-up.
	 */
	private static class SolidPathStep implements DoodleCoreImpl.DrawCommand {
		private SolidStrokeDoodle owner;
		private Path path;
		private Paint paint;

		SolidPathStep(SolidStrokeDoodle owner, Path path, Paint paint) {
			super();
			this.owner = owner;
			this.path = path;
			this.paint = paint;
		}

		@Override
		public void execute(DoodleCoreImpl core) {
			core.getHistoryCanvas().drawPath(this.path, this.paint);
		}
	}

	SolidStrokeDoodle() {
		super();
		this.strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(15f);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	IDoodle.Style getStyle() {
		return IDoodle.Style.SOLID_STROKE;
	}

	@Override
	protected void onMove(DoodleCoreImpl doodle, float x, float y) {
		float dx = Math.abs(x - this.getLastX());
		float dy = Math.abs(y - this.getLastY());
		// The 4-unit threshold on either axis filters out tiny moves, which are not passed to
		// super.onMove.
		if ((dx >= 4) || (dy >= 4)) {
			// The curve ends at the midpoint between the last point and the new point, with the
			// last point as control. For (0,0) and (8,2), it ends at (4,1).
			this.path.quadTo(this.getLastX(), this.getLastY(), (x + this.getLastX()) * 0.5f,
					(y + this.getLastY()) * 0.5f);
			super.onMove(doodle, x, y);
		}
	}

	@Override
	protected void onUp(DoodleCoreImpl doodle, float x, float y) {
		// Extends the path from the final midpoint to the last accepted point so the stroke
		// reaches where the finger was.
		this.path.lineTo(this.getLastX(), this.getLastY());
		doodle.getHistoryCanvas().drawPath(this.path, this.strokePaint);
		// The paint is copied so that later setColor or setStrokeWidth calls do not change this
		// recorded stroke.
		doodle.getCommands().add(new SolidPathStep(this, this.path, new Paint(this.strokePaint)));
		this.path = new Path();
		super.onUp(doodle, x, y);
	}

	@Override
	protected void onDown(DoodleCoreImpl doodle, float x, float y) {
		this.path.moveTo(x, y);
		super.onDown(doodle, x, y);
	}

	@Override
	void draw(DoodleCoreImpl doodle, Canvas out) {
		doodle.getOverlayCanvas().drawBitmap(doodle.getHistoryBitmap(), 0, 0, super.getPaint());
		doodle.getOverlayCanvas().drawPath(this.path, this.strokePaint);
		out.drawBitmap(doodle.getOverlayBitmap(), 0, 0, super.getPaint());
	}

	@Override
	float getStrokeWidth() {
		return this.strokePaint.getStrokeWidth();
	}

	@Override
	int getColor() {
		// Color is read from the stroke paint, so it matches what is actually drawn.
		return this.strokePaint.getColor();
	}

	@Override
	void setColor(int color) {
		super.setColor(color);
		this.strokePaint.setColor(color);
	}

	@Override
	void setStrokeWidth(float width) {
		super.setStrokeWidth(width);
		this.strokePaint.setStrokeWidth(width);
	}
}
