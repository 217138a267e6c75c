/*
 * Draws a self-driving spinner arc. Each onDraw measures the milliseconds since the last frame,
 * advances a 1400 ms grow/shrink cycle and the rotation, draws one arc inside rimRect, and
 * invalidates itself to request the next frame. onSizeChanged sets rimRect and the paints.
 * resetAnimation restarts the cycle at 130 degrees per second, and UiMic calls it when it shows
 * the wheel. When the system animator duration scale is 0, onDraw returns before drawing, so there
 * are no frames.
 */
package com.naver.voicewriter.ui.specific;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtils;

import com.naver.naveraudio.R;

import app.voicewriter.VoiceWriterConfig;

public class UiProgressWheel extends View {
	private int barStrokeWidth;
	/**
	 * Milliseconds into the current half-cycle, brought back below 1400 after each wrap.
	 */
	private double cycleTime = 0.0D;
	private boolean indeterminate;
	private boolean growing = true;
	/**
	 * Uptime of the last frame in milliseconds; it is reset whenever the view becomes visible, so
	 * hidden time is not applied as one large step.
	 */
	private long lastTime;
	private Paint backgroundPaint;
	private Paint progressPaint;
	private RectF rimRect;

	private boolean sweepCapped;
	private boolean animatorEnabled;
	private float sweepAngle = 0.0F;
	private float rotationAngle = 0.0F;
	private float rotationSpeed = 0.0F;
	private float trimOffset = 0.0F;

	private int wheelSize;
	private int strokeWidth;
	private float arcSweep;
	private boolean restartArc;

	public UiProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	/**
	 * Settings.Global needs API 17. The scale is read only once, at construction, and a missing
	 * setting counts as 1.0.
	 */
	@TargetApi(17)
	private void readAnimatorScale() {
		float value = Settings.Global.getFloat(getContext().getContentResolver(),
				"animator_duration_scale", 1.0F);

		this.animatorEnabled = (value != 0.0F);
	}

	private void onFullRotation(float value) {

	}

	private void updateRect(int width, int height) {
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();
		int paddingLeft = this.getPaddingLeft();
		int paddingRight = this.getPaddingRight();
		// The rect is inset by padding plus strokeWidth on each side; for example, a 100×100 view
		// with no padding and a 4 px stroke gives the rect 4,4 to 96,96.
		this.rimRect = new RectF((float)(paddingLeft + this.strokeWidth), (float)(paddingTop + this.strokeWidth), (float)(width - paddingRight - this.strokeWidth), (float)(height - paddingBottom - this.strokeWidth));
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		progressPaint = new Paint();
		backgroundPaint = new Paint();
		rimRect = new RectF();

		TypedArray attrArray = context.obtainStyledAttributes(attrs,
				R.styleable.UiProgressWheel);
		readAttributes(attrArray);
		readAnimatorScale();
	}

	private void readAttributes(TypedArray a) {
		this.strokeWidth = DensityUtils.dpToPx(getContext(), 2.0F);
		this.barStrokeWidth = DensityUtils.dpToPx(getContext(), 2.0F);
		this.wheelSize = DensityUtils.dpToPx(getContext(), 28.0F);
		// The speed attribute is in turns per second: 0.5 gives 180 degrees per second. When it is
		// absent, the default 0/360 leaves the speed at 0 until resetAnimation sets 130.
		this.rotationSpeed = a.getFloat(R.styleable.UiProgressWheel_speed, this.rotationSpeed / 360.0F) * 360.0F;;
		this.indeterminate = false;
		this.lastTime = SystemClock.uptimeMillis();
		this.invalidate();
		// Recycles the array obtained in init, so it must not be read again after this call.
		a.recycle();
	}

	/**
	 * progressPaint gets its colour in onDraw on each frame, not here.
	 */
	private void setupPaints() {
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);

		backgroundPaint.setColor(DensityUtils.getColor(getResources(), R.color.wheelColor));
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(barStrokeWidth);
	}

	public void resetAnimation() {
		// restartArc makes the next frame draw at a fixed start of -100 degrees instead of the
		// computed angle.
		this.restartArc = true;
		this.lastTime = SystemClock.uptimeMillis();
		this.cycleTime = 0.0D;
		this.sweepAngle = 0.0F;
		this.growing = true;
		this.rotationSpeed = 130.0F;
		this.indeterminate = false;
		this.rotationAngle = 0.0F;
		this.trimOffset = 0.0F;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(!this.animatorEnabled) {
			return;
		}

		long elapsed = SystemClock.uptimeMillis() - this.lastTime;
		// Example: a 16 ms frame at 130 degrees per second adds 2.08 degrees of rotation.
		float rotationDelta = (float)elapsed * this.rotationSpeed / 1000.0F;

		// The sweep grows and shrinks over a 1400 ms cycle while the arc keeps rotating.
		double cycle = this.cycleTime + (double)elapsed;
		this.cycleTime = cycle;
		if (cycle > 1400.0D) {
			this.cycleTime -= 1400.0D;
			this.growing = !this.growing;
		}

		// Eases from 0 to 1 over the half-cycle: t 0 gives cos π, so 0; t 700 gives cos 1.5π, so
		// 0.5; t 1400 gives cos 2π, so 1.
		float progress = (float)Math.cos(3.141592653589793D * (1.0D + this.cycleTime / 1400.0D)) / 2.0F + 0.5F;
		if (this.growing) {
			this.sweepAngle = progress * 360.0F;
		} else {
			// While shrinking, the sweep goes from 360 to 0, and the rotation advances by exactly
			// what the sweep loses, so the arc's end stays fixed while its start catches up.
			float shrunk = (1.0F - progress) * 360.0F;
			this.rotationAngle += this.sweepAngle - shrunk;
			this.sweepAngle = shrunk;
		}

		float angle = this.rotationAngle + rotationDelta;
		this.rotationAngle = angle;
		if (angle > 360.0F) {
			this.rotationAngle = angle - 360.0F;
			this.onFullRotation(-1.0F);
		}

		this.lastTime = SystemClock.uptimeMillis();
		// drawArc measures 0 degrees from the three o'clock position, so subtracting 90 puts
		// rotation 0 at the top.
		float startAngle = this.rotationAngle - 90.0F;
		float sweep = this.sweepAngle;

		// Holds the sweep at the first value above 348 degrees so the arc stays open.
		if (sweep > 348.0F) {
			if(!this.sweepCapped) {
				this.arcSweep = sweep;
				this.sweepCapped = true;
			}
		} else {
			this.arcSweep = sweep;
			this.sweepCapped = false;
		}
		progressPaint.setColor(VoiceWriterConfig.getInstance().getPrimaryColor());
		if (this.restartArc) {
			this.restartArc = false;
			canvas.drawArc(this.rimRect, -100.0F, this.arcSweep, false, this.progressPaint);
		} else {
			canvas.drawArc(this.rimRect, startAngle, this.arcSweep, false, this.progressPaint);
		}

		// Requesting another draw on every frame keeps the animation running for as long as the
		// view is drawn.
		this.invalidate();
	}

	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof UiProgressWheel.SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			UiProgressWheel.SavedState ss = (UiProgressWheel.SavedState)state;
			// lastTime is reset after restoring so the first frame does not count the time spent
			// saved.
			super.onRestoreInstanceState(ss.getSuperState());
			this.rotationAngle = ss.rotationAngle;
			this.trimOffset = ss.trimOffset;
			this.rotationSpeed = ss.rotationSpeed;
			this.strokeWidth = ss.strokeWidth;
			this.barStrokeWidth = ss.barStrokeWidth;
			this.wheelSize = ss.wheelSize;
			this.indeterminate = ss.indeterminate;
			this.lastTime = SystemClock.uptimeMillis();
		}
	}

	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		UiProgressWheel.SavedState ss = new UiProgressWheel.SavedState(superState);
		ss.rotationAngle = this.rotationAngle;
		ss.trimOffset = this.trimOffset;
		ss.rotationSpeed = this.rotationSpeed;
		ss.strokeWidth = this.strokeWidth;
		ss.barStrokeWidth = this.barStrokeWidth;
		ss.wheelSize = this.wheelSize;
		ss.indeterminate = this.indeterminate;
		return ss;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.updateRect(w, h);
		this.setupPaints();
		this.invalidate();
	}

	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if(visibility == VISIBLE) {
			this.lastTime = SystemClock.uptimeMillis();
		}
	}

	static class SavedState extends BaseSavedState {
		float rotationAngle;
		float trimOffset;
		float rotationSpeed;
		int strokeWidth;
		int barStrokeWidth;
		int wheelSize;
		boolean indeterminate;
		public static final Creator<UiProgressWheel.SavedState> CREATOR = new Creator<UiProgressWheel.SavedState>() {
			public UiProgressWheel.SavedState createFromParcel(Parcel in) {
				return new UiProgressWheel.SavedState(in);
			}

			public UiProgressWheel.SavedState[] newArray(int size) {
				return new UiProgressWheel.SavedState[size];
			}
		};

		/**
		 * Fields must be written in the same order the Parcel constructor reads them; the boolean
		 * is stored as one byte.
		 */
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(this.rotationAngle);
			out.writeFloat(this.trimOffset);
			out.writeFloat(this.rotationSpeed);
			out.writeInt(this.strokeWidth);
			out.writeInt(this.barStrokeWidth);
			out.writeInt(this.wheelSize);
			out.writeByte((byte)(this.indeterminate ? 1 : 0));
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			this.rotationAngle = in.readFloat();
			this.trimOffset = in.readFloat();
			this.rotationSpeed = in.readFloat();
			this.strokeWidth = in.readInt();
			this.barStrokeWidth = in.readInt();
			this.wheelSize = in.readInt();
			this.indeterminate = in.readByte() != 0;
		}
	}
}
