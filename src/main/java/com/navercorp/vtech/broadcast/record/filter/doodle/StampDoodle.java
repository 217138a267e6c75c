/*
 * Stamps a bitmap, centred on the touch point, directly into the history canvas. It stamps once at
 * touch-down, then on each move that lies at least one bitmap width from the last position. The
 * stamped points are collected, and touch-up hands them to a replay command. draw only copies the
 * history bitmap to the output, because stamps are never kept as a separate live layer.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

class StampDoodle extends DoodleCoreImpl.Brush {
	private Bitmap bitmap;
	private Paint paint;
	private ArrayList<PointF> points = new ArrayList<PointF>();

	/**
	 * Replays a stroke's stamps. The first point is always drawn; each later point is drawn only
	 * if it lies at least one bitmap width from the point before it in the list.
	 */
	private static class StampStep implements DoodleCoreImpl.DrawCommand {
		private StampDoodle owner;
		private ArrayList<PointF> points;
		private Paint paint;

		StampStep(StampDoodle owner, ArrayList<PointF> points, Paint paint) {
			super();
			this.owner = owner;
			this.points = points;
			this.paint = paint;
		}

		@Override
		public void execute(DoodleCoreImpl core) {
			float w2 = this.owner.getBitmap().getWidth() * 0.5f;
			float size = w2 * 2f;
			PointF prev = null;
			boolean first = true;
			for (PointF p : this.points) {
				if (first) {
					core.getHistoryCanvas().drawBitmap(this.owner.getBitmap(), p.x - w2, p.y - w2, null);
					first = false;
				} else {
					float dist = DoodleUtils.makeLength(prev.x, prev.y, p.x, p.y);
					if (dist >= size) {
						core.getHistoryCanvas().drawBitmap(this.owner.getBitmap(), p.x - w2, p.y - w2, null);
					}
				}
				prev = p;
			}
		}
	}

	StampDoodle(Bitmap bitmap) {
		super();
		this.bitmap = bitmap;
		this.paint = null;
	}

	private Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onMove(DoodleCoreImpl doodle, float x, float y) {
		float w2 = this.bitmap.getWidth() * 0.5f;
		float size = w2 * 2f;
		// Spacing equals the bitmap width. For a width of 40, a move 30 away is skipped and a move
		// 45 away is stamped at the new point minus (20, 20).
		if (DoodleUtils.makeLength(getLastX(), getLastY(), x, y) >= size) {
			doodle.getHistoryCanvas().drawBitmap(this.bitmap, x - w2, y - w2, null);
			this.points.add(new PointF(x, y));
			super.onMove(doodle, x, y);
		}
	}

	@Override
	protected void onUp(DoodleCoreImpl doodle, float x, float y) {
		// The list object itself goes into the step. A fresh list is started right after, so the
		// next stroke cannot append to the recorded one.
		ArrayList<PointF> copy = this.points;
		doodle.getHistoryCanvas().drawBitmap(doodle.getHistoryBitmap(), 0, 0, this.getPaint());
		doodle.getCommands().add(new StampStep(this, copy, null));
		this.points = new ArrayList<PointF>();
	}

	@Override
	IDoodle.Style getStyle() {
		return IDoodle.Style.STAMP;
	}

	@Override
	protected void onDown(DoodleCoreImpl doodle, float x, float y) {
		float w2 = this.bitmap.getWidth() * 0.5f;
		// The offset is half the bitmap width on both axes, which centres the stamp on the touch
		// point horizontally.
		doodle.getHistoryCanvas().drawBitmap(this.bitmap, x - w2, y - w2, null);
		this.points.add(new PointF(x, y));
		super.onDown(doodle, x, y);
	}

	@Override
	void draw(DoodleCoreImpl doodle, Canvas out) {
		out.drawBitmap(doodle.getHistoryBitmap(), 0, 0, this.getPaint());
	}
}
