/*
 * Draws freehand strokes in white with a soft shadow layer around them, giving a glow effect.
 * Touch-down, move and touch-up build a smoothed path the same way as the other stroke brushes.
 * Touch-up commits the path to the history canvas and queues a replay command that holds a copy of
 * the paint. draw shows the history plus the live path through the overlay canvas.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowStrokeDoodle extends DoodleCoreImpl.Brush {
	private Paint strokePaint;
	private Path path = new Path();

	/**
	 * Replays one finished stroke onto the history canvas using the paint snapshot taken when the
	 * stroke ended.
	 */
	private static class ShadowPathStep implements DoodleCoreImpl.DrawCommand {
		private ShadowStrokeDoodle owner;
		private Path path;
		private Paint paint;

		ShadowPathStep(ShadowStrokeDoodle owner, Path path, Paint paint) {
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

	ShadowStrokeDoodle() {
		super();
		this.strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(15f);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// The shadow has a blur radius of 50 and no offset, so it spreads evenly on all sides of
		// the stroke.
		strokePaint.setShadowLayer(50f, 0, 0, Color.BLACK);
	}

	@Override
	IDoodle.Style getStyle() {
		return IDoodle.Style.SHADOW_STROKE;
	}

	@Override
	protected void onMove(DoodleCoreImpl doodle, float x, float y) {
		float dx = Math.abs(x - this.getLastX());
		float dy = Math.abs(y - this.getLastY());
		// Moves smaller than 4 on both axes are skipped entirely, including the call to
		// super.onMove.
		if (dx >= 4 || dy >= 4) {
			this.path.quadTo(getLastX(), getLastY(), (x + getLastX()) * 0.5f, (y + getLastY()) * 0.5f);
			super.onMove(doodle, x, y);
		}
	}

	@Override
	protected void onUp(DoodleCoreImpl doodle, float x, float y) {
		this.path.lineTo(getLastX(), getLastY());
		doodle.getHistoryCanvas().drawPath(path, this.strokePaint);
		// The copied paint keeps the shadow color and width as they were at touch-up, even if they
		// change later.
		doodle.getCommands().add(new ShadowPathStep(this, path, new Paint(this.strokePaint)));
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
		doodle.getOverlayCanvas().drawBitmap(doodle.getHistoryBitmap(), 0, 0, this.getPaint());
		doodle.getOverlayCanvas().drawPath(this.path, this.strokePaint);
		out.drawBitmap(doodle.getOverlayBitmap(), 0, 0, this.getPaint());
	}

	@Override
	float getStrokeWidth() {
		return this.strokePaint.getStrokeWidth();
	}

	@Override
	int getColor() {
		// Returns the base class color. The stroke paint itself stays white.
		return super.getColor();
	}

	@Override
	void setColor(int color) {
		super.setColor(color);
		// Only the shadow changes color. For example, a color of 0x00FF0000 becomes a shadow of
		// 0x80FF0000.
		strokePaint.setShadowLayer(50f, 0, 0, color | 0x80000000); // shadow alpha is at least 0x80
	}

	@Override
	void setStrokeWidth(float width) {
		super.setStrokeWidth(width);
		this.strokePaint.setStrokeWidth(width);
	}
}
