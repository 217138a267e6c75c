/*
 * Draws a horizontal recording level meter scaled from -48 dB to 0 dB, with labeled tick lines.
 * onSizeChanged lays out the tick positions and resizes the bar gradient. update converts each dB
 * reading to a pixel position and raises the peak bar and the peak-hold mark. onDraw then lets
 * both fall back a few pixels per frame. It keeps calling invalidate until both reach zero, so the
 * meter animates down after input stops. clear, smoothDown and setDefault reset the target level
 * and release the hold so the decay can start.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.naver.naveraudio.R;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.audioeditor.util.ViewUtils;

public class UiRecDecibelDraw extends View {
    /**
     * Bottom of the scale, matching the -48 label. Readings below it are pinned rather than
     * mapped.
     */
    private static final int DECIBEL_44100HZ = 48;
    private int viewWidth, viewHeight;
    /**
     * These three are pixel x positions, not decibels. currentLevel is the latest mapped reading.
     * peakLevel is the drawn bar end, which jumps up and then decays. peakHoldLevel is the short
     * hold mark.
     */
    private int currentLevel;
    private int peakLevel;
    private int peakHoldLevel;
    private int x48, x18, x12, x6, x3, x0db;
    private int lineWidth;
    private int verticalLineHeight;
    private int lineColor;
    private int accentColor;

    private int padding;
    private int textHeight;

    private int textWidth18;
    private int textWidth3;
    private int textWidth0db;

    private Paint strokePaint;
    private Paint verticalLinePaint;
    private Paint textPaint;
    private Paint shadowPaint;
    private Context context;

    public UiRecDecibelDraw(Context context) {
        super(context);
        initPaints(context);
    }

    public UiRecDecibelDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public UiRecDecibelDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        padding = getResources().getDimensionPixelSize(R.dimen.ap_record_decibel_draw_text_padding);
        lineColor = ViewUtils.getColor(getResources(), R.color.ap_draw_v_line);
        accentColor = ViewUtils.getColor(getResources(), R.color.ap_draw_accent);

        textHeight = getResources().getDimensionPixelSize(R.dimen.ap_record_decibel_draw_text_height);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.ap_record_decibel_line_width);
        verticalLineHeight = getResources().getDimensionPixelSize(R.dimen.ap_record_decibel_vertical_line_height);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DrawUtils.dpToPx(this.context, 12));

        verticalLinePaint = new Paint();
        verticalLinePaint.setStyle(Paint.Style.STROKE);
        verticalLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.ap_record_decibel_vertical_line_width));
        verticalLinePaint.setColor(lineColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.ap_record_decibel_text));
        textPaint.setColor(lineColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Label widths are measured once so computeLabelPositions can center the -18, -3 and 0db
        // labels on their ticks.
        textWidth18 = (int) textPaint.measureText("-18");
        textWidth3 = (int) textPaint.measureText("-3");
        textWidth0db = (int) textPaint.measureText("0db");

        shadowPaint = new Paint();
        shadowPaint.setColor(ViewUtils.getColor(getResources(), R.color.ap_draw_shadow_background));
        shadowPaint.setStyle(Paint.Style.FILL);

        currentLevel = 0;
        peakLevel = 0;
        peakHoldLevel = 0;
    }

    public void clear() {
        currentLevel = 0;
        peakLevel = 0;
        peakHoldLevel = 0;
        peakHoldActive = false;

        invalidate();
    }

    /**
     * While true, the hold mark stays put. It is cleared when the bar drops more than 200px below
     * the mark, or by clear, smoothDown or setDefault.
     */
    boolean peakHoldActive = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first onSizeChanged, the tick positions are all zero, so drawing is skipped.
        if (viewWidth == 0 && viewHeight == 0) {
            return;
        }
        canvas.drawRect(x12, 0, x3, viewHeight, shadowPaint);
        // This works out to 3 * textHeight - viewHeight / 2. For example, viewHeight 100 and
        // textHeight 20 give a baseline at y 10.
        int textTopMargin = (viewHeight / 2) + textHeight
                - (viewHeight - (textHeight * 2));
        canvas.drawText("-48", x48, textTopMargin, textPaint);
        canvas.drawText("-18", x18, textTopMargin, textPaint);
        canvas.drawText("-12", x12, textTopMargin, textPaint);
        canvas.drawText("-6", x6, textTopMargin, textPaint);
        // The paints are shared across frames, so each accent color change is undone right after
        // the -3 label or line.
        textPaint.setColor(accentColor);
        canvas.drawText("-3", x3, textTopMargin, textPaint);
        textPaint.setColor(lineColor);
        canvas.drawText("0db", x0db, textTopMargin, textPaint);

        canvas.drawLine(x48, 0, x48, verticalLineHeight, verticalLinePaint);
        canvas.drawLine(x18, 0, x18, verticalLineHeight, verticalLinePaint);
        canvas.drawLine(x12, 0, x12, verticalLineHeight, verticalLinePaint);
        canvas.drawLine(x6, 0, x6, verticalLineHeight, verticalLinePaint);

        verticalLinePaint.setColor(accentColor);
        canvas.drawLine(x3, 0, x3, verticalLineHeight, verticalLinePaint);
        verticalLinePaint.setColor(lineColor);

        canvas.drawLine(x0db, 0, x0db, verticalLineHeight, verticalLinePaint);

        // The bar falls 10px per frame once the reading stops rising. For example, peakLevel 100
        // with currentLevel 0 gives 90, 80 and so on, down to 0.
        if (peakLevel >= currentLevel) {
            peakLevel = Math.max(0, peakLevel - 10);
        }
        if (peakHoldActive && (peakHoldLevel - peakLevel) > 200) {
            peakHoldActive = false;
        }
        if (peakHoldLevel >= currentLevel && !peakHoldActive) {
            // The hold mark falls faster, at 15px per frame, but only after the hold has been
            // released.
            peakHoldLevel = Math.max(0, peakHoldLevel - 15);
        }
        canvas.drawLine(padding, 0, Math.max(padding, peakLevel), 0, strokePaint);
        if (peakHoldLevel > 0) {
            canvas.drawLine(peakHoldLevel - lineWidth / 2, 0, peakHoldLevel + lineWidth / 2, 0, strokePaint);
        }
        // Self-scheduling redraw: the frames continue until both the bar and the hold mark have
        // decayed to 0.
        if (peakLevel != 0 || peakHoldLevel != 0) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        computeLabelPositions();
    }

    public void setDefault() {
        currentLevel = 0;
        peakHoldActive = false;
    }

    /**
     * The gradient spans 0 to width, and CLAMP repeats the edge colors beyond that. It must be
     * rebuilt whenever the width changes, which computeLabelPositions does.
     */
    public void setGradientWith(int width) {
        // Linear Gradient Setting
        int[] colors = new int[3];
        colors[0] = ViewUtils.getColor(getResources(), R.color.ap_highlight);
        colors[1] = 0xFFFFFF00;
        colors[2] = ViewUtils.getColor(getResources(), R.color.ap_accent);

        float[] positions = new float[3];
        positions[0] = 0;
        positions[1] = .7f;
        positions[2] = 1.2f;

        Shader shader = new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP);
        strokePaint.setShader(shader);
    }

    /**
     * The target drops to zero and the hold is released, so the bar and the mark animate down from
     * where they are instead of vanishing like in clear.
     */
    public void smoothDown() {
        currentLevel = 0;
        peakHoldActive = false;

        invalidate();
    }

    /**
     * The level is negated. For example, db -10 gives dB 10, which falls in the 12 to 6
     * segment: x12 + 2 * ((x6 - x12) / 6). The integer division truncates each step.
     */
    public void update(double db) {
        if (db < -DECIBEL_44100HZ) {
            currentLevel = -DECIBEL_44100HZ;
            return;
        }
        // Truncates toward zero, so db -10.7 becomes 10. A positive db gives a negative dB, which
        // lands in the last branch and maps past x0db.
        int dB = (int) -db;

        if (dB > 18) {
            // The -48 to -18 span fills 0 to x18 in 30 steps. For example, db -30 gives dB 30, and
            // with x18 = 300 that is 18 * 10 = 180.
            currentLevel = (48 - dB) * (x18 / 30);
        } else if (dB > 12) {
            currentLevel = x18 + (18 - dB) * ((x12 - x18) / 6);
        } else if (dB > 6) {
            currentLevel = x12 + (12 - dB) * ((x6 - x12) / 6);
        } else if (dB > 3) {
            currentLevel = x6 + (6 - dB) * ((x3 - x6) / 3);
        } else {
            currentLevel = x3 + (3 - dB) * ((x0db - x3) / 3);
        }

        // Only a rise moves the peak bar and triggers a redraw. A lower reading only lowers
        // currentLevel, which lets onDraw's decay start.
        if (currentLevel > peakLevel) {
            peakLevel = currentLevel;
            if (peakHoldLevel < peakLevel) {
                peakHoldLevel = peakLevel;
            }
            peakHoldActive = true;

            invalidate();
        }
    }

    private void computeLabelPositions() {
        // The scale is split in fifths and tenths of the width between the paddings. For example,
        // viewWidth 520 and padding 10 give width 500. With label widths 20, 10 and 30 for -18, -3
        // and 0db, the ticks land at x18 200, x12 300, x6 400, x3 455 and x0db 515.
        int width = viewWidth - padding * 2;

        x48 = padding;
        x18 = padding + (width / 5 * 2) - (textWidth18 / 2);
        x12 = x18 + (width / 5);
        x6 = x12 + (width / 5);
        x3 = x6 + (width / 10) + (textWidth3 / 2);
        x0db = x3 + (width / 10) - (textWidth3 / 2) + (textWidth0db / 2);

        setGradientWith(width);
    }
}
