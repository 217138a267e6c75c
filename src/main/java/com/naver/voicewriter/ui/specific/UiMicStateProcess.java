/*
 * Draws an animated indicator made of three round-capped bars that pulse, wave and follow audio
 * levels, a joined polyline that morphs from them while a search completes, and a tinted icon
 * shown at rest or while the bars fold into it. The Handler stateHandler receives integer codes,
 * switches the MicState field and starts or stops ValueAnimators. Most animators share one update
 * listener that schedules a redraw, and onDraw derives all geometry from the state and the
 * animators' live values. Many animators post further codes back to the same handler when they
 * end, so each sequence advances one message at a time. A sequence ends with an optional
 * OnFinishListener callback and, unless a keep flag was passed, a reset to IDLE; a second handler
 * animates the background tint toward the primary colour.
 */
package com.naver.voicewriter.ui.specific;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.voicewriter.VoiceWriterConfig;

import java.util.Arrays;

import util.DensityUtils;

import com.naver.naveraudio.R;

/**
 * Only the two-argument constructor is declared, and it runs readAttributes, which allocates
 * barLevels and levelAnimators; onDraw and animateBar index these without null checks.
 */
public class UiMicStateProcess extends View {

    /**
     * These are shared by every instance and rewritten on each construction from that Context's
     * density as 4, 5, 4 and 26 dp in pixels. Before the first construction they hold 0.
     */
    private static int defaultWidth;
    private static int defaultSpacing;
    private static int defaultRadius;
    private static int defaultHeight;

    /**
     * Selects onDraw's drawing path and how stateHandler treats each code. WAIT_IDLE is entered
     * only after a kept search completes, and it holds the final drawn shape.
     */
    private enum MicState {
        WAIT_IDLE,
        IDLE,
        RECOG_PREPARE_ANIM,
        ON_RECOG,
        RECOG_CANCEL_ANIM,
        RECOG_FAIL_ANIM,
        RECOG_DONE_ANIM,
        ON_SEARCH,
        ON_SEARCH_SCALING,
        SEARCH_DONE_ANIM,
        SEARCH_DONE_ANIM_KEEP_STATE,
    }

    public interface OnFinishListener {
        void onFinished();
    }

    /**
     * A value of 0 means no icon resource was given, so no drawable is loaded.
     */
    private int iconResId = 0;
    /**
     * Used as the target of the background tint. The bars and the icon take their colour from
     * VoiceWriterConfig instead.
     */
    private int primaryColor = 0xff00c73c;
    private int secondaryColor = 0xff2f96f9;

    /**
     * Counted in milliseconds per full level unit, so a rise from 0.2 to 0.8 lasts 200 × 0.6 = 120
     * ms. Each fall lasts fallDuration whatever its height.
     */
    private int riseDuration = 200;
    private int fallDuration = 350;

    private int barWidth = defaultWidth;
    private int barSpacing = defaultSpacing;
    /**
     * Wave values in −1..1 are multiplied by this, so 4 px gives vertical offsets from −4 to 4 px.
     */
    private int searchAmplitude = defaultRadius;
    /**
     * This is the bar length at level 1; a level of 0.5 with 26 px draws a 13 px bar.
     */
    private int maxBarHeight = defaultHeight;

    private ValueAnimator colorAnimator;

    /**
     * Runs 1→0 while preparing and 0→1 while fading out. onDraw reads it whenever drawAnimation
     * holds, and it stays non-null after ending until cleared, so its final value keeps shaping
     * the drawing.
     */
    private ValueAnimator transitionAnimator;

    /**
     * Per-bar stroke-width multipliers cycling 1→1.5→1; null while no pulse is active.
     */
    private ValueAnimator[] pulseAnimators;

    /**
     * Per-bar vertical offset factors, shared by the recognition wave (±1) and the failure shake
     * (±0.3). stopWaveAnimations nulls the slots one at a time.
     */
    private ValueAnimator[] waveAnimators;

    /**
     * Emits integer milliseconds 0..1540 of the search-completion timeline; onDraw maps stage
     * ranges of this value to point positions.
     */
    private ValueAnimator progressAnimator;

    /**
     * Holds the rise-then-fall set that currently drives each bar's level, or null once that set
     * ends.
     */
    private Animator[] levelAnimators;

    /**
     * Per-bar levels as fractions of maxBarHeight. They are written by animateBar's animators and
     * zeroed on reset.
     */
    private float[] barLevels;

    /**
     * Set by startSearch, called on codes 4 and 7, and cleared by cancelAnimations, so a reset
     * drops it.
     */
    private OnFinishListener listener;

    private Drawable icon;

    private MicState state = MicState.IDLE;

    /**
     * Holds the background tint last applied; colorHandler blends from it.
     */
    private int currentColor = primaryColor;

    public UiMicStateProcess(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    /**
     * Rebuilds all geometry every frame and takes one of three paths: separate vertical bars
     * (drawAnimation), a two-segment polyline (progressed), or neither. The icon is drawn on top
     * when revealed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The default branch covers WAIT_IDLE, ON_SEARCH_SCALING and RECOG_FAIL_ANIM as well as
        // the search-done states. These use the progress timeline only while progressAnimator
        // exists; otherwise they fall to the wave offsets.
        boolean progressing;
        boolean drawAnimation;
        switch (state) {
            // IDLE draws no bars, only the icon.
            case IDLE:
                progressing = false;
                drawAnimation = false;
                break;
            case RECOG_PREPARE_ANIM:
            case ON_RECOG:
            case RECOG_CANCEL_ANIM:
            case RECOG_DONE_ANIM:
            case ON_SEARCH:
                progressing = false;
                drawAnimation = true;
                break;
            case SEARCH_DONE_ANIM:
            case SEARCH_DONE_ANIM_KEEP_STATE:
            default:
                progressing = progressAnimator != null;
                drawAnimation = true;
                break;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int rightBar = width / 2;
        int centerBar = 1;

        int[] positions = new int[3];
        positions[centerBar] = rightBar;
        // With centerBar at 1 this loop runs once, placing the outer bars one pitch (two widths
        // plus spacing) either side of centre. For example, width 100, barWidth 4 and spacing 5
        // give x = 37, 50, 63.
        for (int gap = centerBar; gap - 1 >= 0; gap--) {
            positions[gap - 1] = positions[centerBar] - (barWidth * 2 + barSpacing) * gap;
            positions[gap + 1] = positions[centerBar] + (barWidth * 2 + barSpacing) * gap;
        }

        // The stroke is two radii wide, and its round caps extend each line by one radius past
        // both ends.
        float radius = barWidth;

        int centerY = height / 2;

        Paint barPaint = new Paint();

        barPaint.setStrokeWidth(2 * radius);
        barPaint.setDither(true);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        int[] maxLevels = new int[3];

        // Levels become whole pixel heights, truncated toward 0.
        for (int i = 0; i < 3; i++) {
            maxLevels[i] = (int) (barLevels[i] * maxBarHeight);
        }

        int[] topBarHeight = new int[3];
        int[] leftRightBarHeight = new int[3];
        float[] vCoefficient = new float[3];
        Arrays.fill(topBarHeight, 0);
        Arrays.fill(leftRightBarHeight, 0);
        Arrays.fill(vCoefficient, 1F);

        // Each pulse value multiplies its bar's stroke width. Readings below 1 are lifted to 1, so
        // a pulse can only widen a bar.
        if (pulseAnimators != null) {
            for (int i = 0; i < pulseAnimators.length; i++) {
                vCoefficient[i] = (float) pulseAnimators[i].getAnimatedValue();
                if (vCoefficient[i] < 1F) {
                    vCoefficient[i] = 1F;
                }
            }
        }

        // Neutral transforms that the branches below override; rotation is a fraction of a 90°
        // turn.
        float microphoneScale = 1F;
        float alpha = 1F;
        float contentScale = 1F;

        float contentAlpha = 1F;
        float iconAlpha = 1F;
        float rotation = 0f;

        boolean progressed = false;
        // The icon is shown at rest, during a transition and in the final fade stage.
        boolean revealIcon = state == MicState.IDLE;

        if (progressing) {
            // Because the animator is linear from 0 to 1540 over 1540 ms, this value equals the
            // elapsed milliseconds.
            int progress = (Integer) progressAnimator.getAnimatedValue();

            // Stages are keyed by the elapsed milliseconds of the 1540 ms progress animator.
            if (progress < 300) {
                // Stage 0–299 ms lifts every bar by up to 10 dp and shifts the left bar by −7 dp
                // and the right bar by +10 dp. Bars are still drawn separately here, because
                // drawAnimation stays true.
                float interpolatedProgress = new FastOutSlowInInterpolator().getInterpolation((float) (progress) / 300F);
                Arrays.fill(topBarHeight, DensityUtils.dpToPx(getContext(), interpolatedProgress * -10));

                leftRightBarHeight[0] = DensityUtils.dpToPx(getContext(), interpolatedProgress * -7);
                leftRightBarHeight[2] = DensityUtils.dpToPx(getContext(), interpolatedProgress * 10);
            }

            // Stage 300–399 ms moves each bar from the offsets reached at 300 toward new targets
            // over 100 ms, still drawn as bars.
            if (progress >= 300 && progress < 400) {
                int progress2Current = progress - 300;

                float interpolatedProgress = new FastOutSlowInInterpolator().getInterpolation((float) (progress2Current) / 100F);

                leftRightBarHeight[0] = DensityUtils.dpToPx(getContext(), -7 + interpolatedProgress * 5);
                topBarHeight[0] = DensityUtils.dpToPx(getContext(), -10 + interpolatedProgress * 12);

                leftRightBarHeight[1] = DensityUtils.dpToPx(getContext(), interpolatedProgress * -6);
                topBarHeight[1] = DensityUtils.dpToPx(getContext(), -10 + interpolatedProgress * 17);

                leftRightBarHeight[2] = DensityUtils.dpToPx(getContext(), 10 + interpolatedProgress * -16);
                topBarHeight[2] = DensityUtils.dpToPx(getContext(), -10 + interpolatedProgress * 11);
            }

            // From 400 ms, setting progressed switches drawing to the joined polyline, and the
            // stroke narrows from 5 to 4 dp.
            if (progress >= 400 && progress < 640) {
                int progress3Current = progress - 400;
                float interpolatedProgress = new LinearOutSlowInInterpolator().getInterpolation((float) (progress3Current) / 240F);

                leftRightBarHeight[0] = DensityUtils.dpToPx(getContext(), interpolatedProgress * -2);
                topBarHeight[0] = DensityUtils.dpToPx(getContext(), 8 + interpolatedProgress * -7);

                leftRightBarHeight[1] = DensityUtils.dpToPx(getContext(), -7 + interpolatedProgress * 2);
                topBarHeight[1] = DensityUtils.dpToPx(getContext(), 14 + interpolatedProgress * -3);

                leftRightBarHeight[2] = DensityUtils.dpToPx(getContext(), -15 + interpolatedProgress * 18);
                topBarHeight[2] = DensityUtils.dpToPx(getContext(), 9 + interpolatedProgress * -21);

                barPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 5 + interpolatedProgress * -1));

                progressed = true;
                drawAnimation = false;
            }

            // Stage 640–939 ms eases the points onto the resting offsets that the later stages
            // hold.
            if (progress >= 640 && progress < 940) {
                int progress4Current = progress - 640;
                float interpolatedProgress = new LinearOutSlowInInterpolator().getInterpolation((float) (progress4Current) / 300F);

                leftRightBarHeight[0] = DensityUtils.dpToPx(getContext(), -2 + interpolatedProgress * 2);
                topBarHeight[0] = DensityUtils.dpToPx(getContext(), 1 + interpolatedProgress * 2);

                leftRightBarHeight[1] = DensityUtils.dpToPx(getContext(), -5);
                topBarHeight[1] = DensityUtils.dpToPx(getContext(), 11 + interpolatedProgress * -1);

                leftRightBarHeight[2] = DensityUtils.dpToPx(getContext(), 3 + interpolatedProgress * -3);
                topBarHeight[2] = DensityUtils.dpToPx(getContext(), -12 + interpolatedProgress * 1);

                barPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 4));
                progressed = true;
                drawAnimation = false;
            }

            // From 940 ms the shape holds. In a kept search or WAIT_IDLE it holds indefinitely,
            // because the fade stage below excludes those states.
            if (progress >= 940
                    && (progress < 1340
                    || state == MicState.SEARCH_DONE_ANIM_KEEP_STATE
                    || state == MicState.WAIT_IDLE)) {
                leftRightBarHeight[0] = DensityUtils.dpToPx(getContext(), 0);
                topBarHeight[0] = DensityUtils.dpToPx(getContext(), 3);

                leftRightBarHeight[1] = DensityUtils.dpToPx(getContext(), -5);
                topBarHeight[1] = DensityUtils.dpToPx(getContext(), 10);

                leftRightBarHeight[2] = DensityUtils.dpToPx(getContext(), 0);
                topBarHeight[2] = DensityUtils.dpToPx(getContext(), -11);

                barPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 4));
                progressed = true;
                drawAnimation = false;
            }

            // Final stage: the held shape shrinks and fades about the centre while the icon grows
            // back in.
            if (progress >= 1340
                    && state != MicState.SEARCH_DONE_ANIM_KEEP_STATE
                    && state != MicState.WAIT_IDLE) {
                leftRightBarHeight[0] = DensityUtils.dpToPx(getContext(), 0);
                topBarHeight[0] = DensityUtils.dpToPx(getContext(), 3);

                leftRightBarHeight[1] = DensityUtils.dpToPx(getContext(), -5);
                topBarHeight[1] = DensityUtils.dpToPx(getContext(), 10);

                leftRightBarHeight[2] = DensityUtils.dpToPx(getContext(), 0);
                topBarHeight[2] = DensityUtils.dpToPx(getContext(), -11);

                barPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 4));

                progressed = true;
                drawAnimation = false;
                // The input runs from 1 at 1340 ms to 0 at 1540 ms; at 1440 ms it is 100 / 200 =
                // 0.5. Content scale and alpha follow the eased value, while the icon's scale and
                // alpha take its complement, growing from 0 to 1.
                float interpolatedProgress = new LinearOutSlowInInterpolator().getInterpolation((float) (1540 - progress) / 200F);

                contentScale = interpolatedProgress;
                contentAlpha = interpolatedProgress;
                microphoneScale = 1F - interpolatedProgress;

                iconAlpha = microphoneScale;
                revealIcon = true;
            }
        } else {
            // Without the timeline, wave values offset each bar vertically by value ×
            // searchAmplitude. Slots already stopped are null and leave their offset at 0.
            if (waveAnimators != null) {
                for (int i = 0; i < 3; i++) {
                    if (waveAnimators[i] != null) {
                        topBarHeight[i] = (int) ((float) waveAnimators[i].getAnimatedValue() * searchAmplitude);
                    }
                }
            }
        }

        if (drawAnimation) {
            if (transitionAnimator != null) {
                new DecelerateInterpolator();
                // This value v runs 1→0 while preparing and 0→1 while fading out.
                float interpolatedProgress = (float) transitionAnimator.getAnimatedValue();

                // At v, the outer bars slide v pitches toward the centre and their width
                // coefficient drops by v, so at v = 1 they sit on bar 1. Bar alpha is 1 − v, and
                // the icon scales to v and turns (1 − v) × 90°. For example, a 13 px pitch with v
                // = 0.5 gives a 6 px shift, alpha 127 and a 45° turn.
                float pixels = barWidth * 2 + barSpacing;
                vCoefficient[0] = vCoefficient[0] - interpolatedProgress;
                leftRightBarHeight[0] = topBarHeight[0] = (int) (pixels * interpolatedProgress);

                vCoefficient[2] = vCoefficient[2] - interpolatedProgress;
                leftRightBarHeight[2] = topBarHeight[2] = (int) (pixels * -interpolatedProgress);

                microphoneScale = interpolatedProgress;
                rotation = 1F - interpolatedProgress;
                alpha = rotation;

                revealIcon = true;
            }
            for (int i = 0; i < 3; i++) {
                if (positions[i] != -1) {
                    int barHeight = maxLevels[i];
                    int middleOffsets = topBarHeight[i];
                    // Offsets fade quickly as a bar fills, by the factor (1 − h/max)^20. A 13 px
                    // bar of 26 gives 0.5^20, about 1e-6, which truncates the offset to 0, while
                    // bars of 0 or 1 px keep the full offset.
                    if (barHeight > 1) {
                        middleOffsets = (int) (middleOffsets * Math.pow(1 - (float) barHeight / (float) maxBarHeight, 20));
                    }
                    int topOffsets = centerY - barHeight / 2;
                    int bottomOffsets = centerY + barHeight / 2;
                    // Heights 0 and 1 leave both ends equal after integer halving. Raising the top
                    // by 1 px gives a 1 px line that the round caps draw as a dot.
                    if (topOffsets == bottomOffsets) {
                        topOffsets = topOffsets - 1;
                    }

                    int left = positions[i] + leftRightBarHeight[i];
                    // Each bar copies the base paint, so its own width and alpha don't carry over
                    // to the next bar.
                    Paint paint = new Paint(barPaint);
                    paint.setStrokeWidth(barPaint.getStrokeWidth() * vCoefficient[i]);
                    // The bar colour comes from the shared config, not from primaryColor.
                    paint.setColor(VoiceWriterConfig.getInstance().getPrimaryColor());
                    paint.setAlpha((int) (alpha * 255F));
                    canvas.drawLine(left, topOffsets + middleOffsets, left, bottomOffsets + middleOffsets, paint);
                }
            }
        } else if (progressed) {
            // Each polyline point is its bar's base position shifted by that bar's horizontal and
            // vertical offsets. drawLines then draws the segments 0→1 and 1→2.
            int[] middleYArray = new int[3];
            Arrays.fill(middleYArray, centerY);
            for (int i = 0; i < 3; i++) {
                positions[i] += leftRightBarHeight[i];
                middleYArray[i] += topBarHeight[i];
            }

            Paint paint = new Paint(barPaint);
            int color = VoiceWriterConfig.getInstance().getPrimaryColor();

            paint.setColor(color);
            paint.setAlpha((int) (contentAlpha * 255F));

            canvas.save();
            // Scaling about the canvas centre shrinks the shape during the final fade, and
            // save/restore keeps that scale off the icon.
            canvas.scale(contentScale, contentScale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawLines(
                    new float[]{positions[0], middleYArray[0], positions[centerBar], middleYArray[centerBar], positions[centerBar], middleYArray[centerBar], positions[2], middleYArray[2]},
                    paint);
            canvas.restore();
        }

        if (revealIcon && icon != null) {
            // The icon size follows microphoneScale and stays centred; at scale 0 the bounds are
            // empty.
            int iconWidth = (int) (icon.getIntrinsicWidth() * microphoneScale);
            int iconHeight = (int) (icon.getIntrinsicHeight() * microphoneScale);

            Rect iconBounds = new Rect();
            iconBounds.left = (width - iconWidth) / 2;
            iconBounds.top = (height - iconHeight) / 2;
            iconBounds.right = iconBounds.left + iconWidth;
            iconBounds.bottom = iconBounds.top + iconHeight;

            icon.setBounds(iconBounds);

            canvas.save();
            // The rotation is 0 except during a transition.
            canvas.rotate(rotation * 90F, canvas.getWidth() / 2, canvas.getHeight() / 2);

            icon.setAlpha((int) (255F * iconAlpha));
            // SRC_IN repaints the icon in the config colour while keeping its alpha shape.
            icon.setColorFilter(VoiceWriterConfig.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            icon.draw(canvas);

            canvas.restore();
        }
    }

    /**
     * Plays a rise to the target level, then a fall back to 0, for one bar. Calls outside
     * ON_RECOG, or targets not above the current level, are ignored, so a moving bar is replaced
     * only by a higher peak.
     */
    private void animateBar(final int index, final float to) {
        if (state != MicState.ON_RECOG) return;

        if (barLevels[index] < to) {
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    barLevels[index] = (float) animation.getAnimatedValue();
                    ViewCompat.postInvalidateOnAnimation(UiMicStateProcess.this);
                }
            };

            ValueAnimator rise = ValueAnimator.ofFloat(barLevels[index], to);
            // The rise time scales with distance, for example 200 × (0.8 − 0.2) = 120 ms.
            rise.setDuration((long) (riseDuration * (to - barLevels[index])));
            rise.setInterpolator(new LinearOutSlowInInterpolator());
            rise.addUpdateListener(updateListener);

            ValueAnimator fall = ValueAnimator.ofFloat(to, 0f);
            fall.setDuration(fallDuration);
            fall.setInterpolator(new FastOutSlowInInterpolator());
            fall.addUpdateListener(updateListener);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(rise, fall);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the set still stored for this bar clears the slot, so an older set
                    // ending later cannot discard a newer one.
                    if (animation == levelAnimators[index]) {
                        levelAnimators[index] = null;
                    }
                }
            });
            animatorSet.start();

            // The old set is ended while it is still stored, so its end listener clears the slot
            // before the new set takes it.
            Animator previous = levelAnimators[index];
            if (previous != null) {
                previous.end();
            }
            levelAnimators[index] = animatorSet;
        }
    }

    /**
     * Maps 0..0.5 to an eased 0→1 and 0.5..1 back to 1→0. An animator from 1 to 1.5 therefore
     * peaks at mid-cycle and is back at 1 at each repeat.
     */
    private static class PingPongInterpolator implements TimeInterpolator {
        private AccelerateDecelerateInterpolator accelerator = new AccelerateDecelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            return (input < 0.5f) ? accelerator.getInterpolation(input * 2.0f) : 1.0f - accelerator.getInterpolation((input - 0.5f) * 2.0f);
        }
    }

    /**
     * Traces one eased oscillation that starts and ends at 0: 0 at input 0, −1 at 0.25, +1 at 0.75
     * and 0 again at 1. This relies on AccelerateDecelerateInterpolator mapping 0.5 to 0.5 and 1
     * to 1.
     */
    private static class WaveInterpolator implements TimeInterpolator {
        private AccelerateDecelerateInterpolator accelerator = new AccelerateDecelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            if (input < 0.25f) {
                return 1.0f - accelerator.getInterpolation(0.5f + input * 2.0f) * 2.0f;
            } else if (input < 0.75f) {
                return accelerator.getInterpolation((input - 0.25f) * 2.0f) * 2.0f - 1.0f;
            } else {
                return 1.0f - accelerator.getInterpolation((input - 0.75f) * 2.0f) * 2.0f;
            }
        }
    }

    /**
     * Applies density-based fallbacks first, so they hold when attrs is null, then overrides them
     * from XML attributes and allocates the per-bar state.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        defaultWidth = DensityUtils.dpToPx(context, 4f);
        defaultSpacing = DensityUtils.dpToPx(context, 5f);
        defaultRadius = DensityUtils.dpToPx(context, 4f);
        defaultHeight = DensityUtils.dpToPx(context, 26f);
        barWidth = defaultWidth;
        barSpacing = defaultSpacing;
        searchAmplitude = defaultRadius;
        maxBarHeight = defaultHeight;

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UiMicStateProcess, 0, 0);
            try {
                iconResId = typedArray.getResourceId(R.styleable.UiMicStateProcess_icon, 0);
                primaryColor = typedArray.getColor(R.styleable.UiMicStateProcess_color, 0xff00c73c);
                secondaryColor = typedArray.getColor(R.styleable.UiMicStateProcess_color, 0xff2f96f9);

                riseDuration = typedArray.getInteger(R.styleable.UiMicStateProcess_riseDuration, 200);
                fallDuration = typedArray.getInteger(R.styleable.UiMicStateProcess_fallDuration, 350);

                barWidth = typedArray.getDimensionPixelSize(R.styleable.UiMicStateProcess_barWidth, defaultWidth);
                barSpacing = typedArray.getDimensionPixelSize(R.styleable.UiMicStateProcess_barSpacing, defaultSpacing);
                searchAmplitude = typedArray.getDimensionPixelSize(R.styleable.UiMicStateProcess_searchAmplitude, defaultRadius);
                maxBarHeight = typedArray.getDimensionPixelSize(R.styleable.UiMicStateProcess_maxBarHeight, defaultHeight);
            } finally {
                // Recycling in finally releases the TypedArray even if a lookup throws.
                typedArray.recycle();
            }
        }
        // Starting from the resolved primary colour gives the first tint animation a defined
        // origin.
        currentColor = primaryColor;

        // These arrays hold one entry per bar, matching the three positions drawn.
        levelAnimators = new Animator[3];
        barLevels = new float[3];
        Arrays.fill(barLevels, 0f);

        // The icon loads only when the attribute names a resource; without one, onDraw skips the
        // icon.
        if (icon == null && iconResId != 0) {
            icon = context.getResources().getDrawable(iconResId);
        }
    }

    /**
     * Only IDLE accepts the request; message 0 is then posted after delay ms. The state changes
     * only when that message runs, so calls made during the delay also pass this check.
     */
    public boolean startRecognitionDelayed(long delay) {
        if (state != MicState.IDLE) return false;
        stateHandler.sendEmptyMessageDelayed(0, delay);
        return true;
    }

    /**
     * Runs on the Looper of the thread that constructs the view. Codes 4, 6, 7 and 11 are posted
     * by this class's own animators and branches.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Code 0 shrinks and turns the icon while the outer bars spread out from the
                    // centre; pulses begin when that ends.
                    startPrepareAnimation();
                    state = MicState.RECOG_PREPARE_ANIM;
                    break;

                case 1:
                    // Code 1 ends the prepare phase. Dropping transitionAnimator stops its final
                    // value from shaping the bars, then levels reset and waves start. In the fail
                    // state it only drops the transition.
                    if (state == MicState.RECOG_PREPARE_ANIM) {
                        transitionAnimator = null;
                        Arrays.fill(barLevels, 0f);
                        startWaveAnimations();
                        state = MicState.ON_RECOG;
                    } else if (state == MicState.RECOG_FAIL_ANIM) {
                        transitionAnimator = null;
                    }
                    break;
                case 2:
                    // Code 2 asks the waves to stop at their next cycle boundary. The last one to
                    // stop posts 6, which in ON_SEARCH starts the pulses.
                    stopWaveAnimations();
                    state = MicState.ON_SEARCH;
                    break;

                case 6:
                    // Code 6 continues whichever phase the current state names, once the waves
                    // have come to rest.
                    if (state == MicState.RECOG_CANCEL_ANIM) {
                        startFadeOut();
                    } else if (state == MicState.RECOG_FAIL_ANIM) {
                        startFailAnimations();
                    } else if (state == MicState.SEARCH_DONE_ANIM || state == MicState.SEARCH_DONE_ANIM_KEEP_STATE) {
                        startProgressAnimation();
                    } else if (state == MicState.ON_SEARCH) {
                        startPulseAnimations();
                        state = MicState.ON_SEARCH_SCALING;
                    }
                    break;

                case 3:
                    // Code 3 cancels. From prepare, the queued 6 runs only after the state below
                    // is set, so it starts the fade-out. While pulsing, the fade-out starts at
                    // once. Otherwise the waves finish their cycle and their 6 leads to the
                    // fade-out.
                    if (state == MicState.RECOG_PREPARE_ANIM) {
                        sendEmptyMessage(6);
                    } else if (state == MicState.ON_SEARCH_SCALING) {
                        stopPulseAnimations();
                        startFadeOut();
                    } else {
                        stopWaveAnimations();
                    }
                    state = MicState.RECOG_CANCEL_ANIM;
                    break;
                case 10:
                    // Code 10 fails along the same paths but reaches the shake from
                    // startFailAnimations; the shake's end posts 11, which leads to the fade-out.
                    if (state == MicState.RECOG_PREPARE_ANIM) {
                        sendEmptyMessage(6);
                    } else if (state == MicState.ON_SEARCH_SCALING) {
                        stopPulseAnimations();
                        startFailAnimations();
                    } else {
                        stopWaveAnimations();
                    }
                    state = MicState.RECOG_FAIL_ANIM;
                    break;
                case 11:
                    // The queued 6 will see RECOG_CANCEL_ANIM and start the fade-out.
                    sendEmptyMessage(6);
                    state = MicState.RECOG_CANCEL_ANIM;
                    break;
                case 4:
                // Codes 4 and 7 end a sequence and notify the listener first. A kept search stops
                // in WAIT_IDLE with its animators left in place; otherwise control falls through
                // into the reset of code 8.
                case 7:
                    if (listener != null) listener.onFinished();
                    if (state == MicState.SEARCH_DONE_ANIM_KEEP_STATE) {
                        state = MicState.WAIT_IDLE;
                        break;
                    }
                case 8:
                    // cancelAnimations also clears the listener and levels, and the redraw shows
                    // the icon alone.
                    state = MicState.IDLE;
                    cancelAnimations();
                    currentColor = primaryColor;
                    ViewCompat.postInvalidateOnAnimation(UiMicStateProcess.this);
                    break;
                case 5:
                    // Code 5 starts the completion timeline. msg.obj carries the keep flag, which
                    // is read as false when absent or not a Boolean.
                    stopPulseAnimations();
                    startProgressAnimation();
                    boolean keepState = false;
                    if (msg.obj != null && msg.obj instanceof Boolean) {
                        keepState = (boolean) msg.obj;
                    }
                    if (keepState) {
                        state = MicState.SEARCH_DONE_ANIM_KEEP_STATE;
                    } else state = MicState.SEARCH_DONE_ANIM;
                    break;
                case 9:
                    // Code 9 expects arg1 to be a bar index from 0 to 2 and obj to be a Float
                    // target level; any other obj type fails the cast.
                    int index = msg.arg1;
                    float to = (float) msg.obj;
                    animateBar(index, to);
                    break;
            }
        }
    };

    /**
     * Shared by most animators so that each tick schedules one redraw on the next frame.
     */
    private ValueAnimator.AnimatorUpdateListener invalidateUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ViewCompat.postInvalidateOnAnimation(UiMicStateProcess.this);
        }
    };

    /**
     * Starts three endless 600 ms pulses, staggered by 100 ms, that widen each bar to 1.5× and
     * back. With barWidth 4 px, strokes range from 8 to 12 px.
     */
    private void startPulseAnimations() {
        pulseAnimators = new ValueAnimator[3];
        for (int i = 0; i < pulseAnimators.length; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.5f);
            animator.setInterpolator(new PingPongInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(600);
            animator.setStartDelay(i * 100);
            animator.addUpdateListener(invalidateUpdateListener);
            pulseAnimators[i] = animator;
            animator.start();
        }
    }

    /**
     * Dropping the repeat lets each animator run out without starting new cycles. Nulling the
     * array makes onDraw use width 1× immediately.
     */
    public void stopPulseAnimations() {
        if (pulseAnimators != null) {
            for (ValueAnimator animator : pulseAnimators) {
                animator.setRepeatCount(0);
            }
        }
        pulseAnimators = null;
    }

    /**
     * Starts three endless 1200 ms waves staggered by 100 ms, so each bar's offset trails its left
     * neighbour's.
     */
    private void startWaveAnimations() {
        waveAnimators = new ValueAnimator[3];
        for (int i = 0; i < waveAnimators.length; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new WaveInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(1200);
            animator.setStartDelay(i * 100);
            animator.addUpdateListener(invalidateUpdateListener);
            waveAnimators[i] = animator;
            animator.start();
        }
    }

    /**
     * Each wave runs until its current cycle ends, where its value is back at 0, and then cancels.
     * When every slot is null it posts 6; the colour reset is posted whether or not any waves
     * exist.
     */
    private void stopWaveAnimations() {
        if (waveAnimators != null) {
            for (final ValueAnimator animator : waveAnimators) {
                if (animator != null) {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            animator.cancel();
                            // stopCount counts slots that are this animator or already null, while
                            // running slots skip the increment through continue. The third
                            // animator to repeat finds two nulls plus itself and reaches 3.
                            int stopCount = 0;
                            for (int i = 0; i < waveAnimators.length; i++) {
                                if (waveAnimators[i] == animation) {
                                    waveAnimators[i] = null;
                                } else if (waveAnimators[i] == null) {
                                } else continue;
                                stopCount++;
                            }
                            if (stopCount == waveAnimators.length) {
                                stateHandler.sendEmptyMessage(6);
                            }
                        }
                    });
                }
            }
        }
        colorHandler.sendEmptyMessage(1);
    }

    /**
     * Runs 1→0 over 300 ms; its end starts the pulses, while the transition keeps its final value
     * 0 until code 1 clears it.
     */
    public void startPrepareAnimation() {
        transitionAnimator = ValueAnimator.ofFloat(1f, 0f);
        transitionAnimator.setDuration(300);
        transitionAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        transitionAnimator.addUpdateListener(invalidateUpdateListener);
        transitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startPulseAnimations();
            }
        });
        transitionAnimator.start();
    }

    /**
     * Runs 0→1 over 300 ms, folding the outer bars into the centre, fading them and growing the
     * icon back. Its end posts 4 to finish and reset.
     */
    private void startFadeOut() {
        transitionAnimator = ValueAnimator.ofFloat(0f, 1f);
        transitionAnimator.setDuration(300);
        transitionAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        transitionAnimator.addUpdateListener(invalidateUpdateListener);
        transitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stateHandler.sendEmptyMessage(4);
            }
        });
        transitionAnimator.start();
    }

    /**
     * Runs five 300 ms cycles (one plus four repeats) of a ±0.3 wave, staggered by 40 ms. Bar 2
     * starts last and so ends last, and only its end posts 11. With a 4 px amplitude, offsets
     * reach about ±1 px.
     */
    private void startFailAnimations() {
        waveAnimators = new ValueAnimator[3];
        for (int i = 0; i < waveAnimators.length; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 0.3f);
            animator.setInterpolator(new WaveInterpolator());
            animator.setRepeatCount(4);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(300);
            animator.setStartDelay(i * 40);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation == waveAnimators[waveAnimators.length - 1]) {
                        stateHandler.sendEmptyMessage(11);
                    }
                }
            });
            animator.addUpdateListener(invalidateUpdateListener);
            waveAnimators[i] = animator;
            animator.start();
        }
    }

    /**
     * Its end posts 7. Each start replaces the previous animator reference.
     */
    private void startProgressAnimation() {
        progressAnimator = ValueAnimator.ofInt(0, 1540);
        progressAnimator.setStartDelay(0);
        progressAnimator.setDuration(1540);
        progressAnimator.addUpdateListener(invalidateUpdateListener);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stateHandler.sendEmptyMessage(7);
            }
        });
        progressAnimator.start();
    }

    /**
     * Listeners are removed before end(), so the jump to final values cannot post 4, 7 or 11 or
     * restart the pulses in the middle of a reset.
     */
    private void cancelAnimations() {
        if (transitionAnimator != null) {
            transitionAnimator.removeAllListeners();
            transitionAnimator.end();
            transitionAnimator = null;
        }

        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.end();
            progressAnimator = null;
        }

        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.end();
            colorAnimator = null;
        }

        if (pulseAnimators != null) {
            for (ValueAnimator animator : pulseAnimators) {
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.end();
                }
            }
        }

        if (waveAnimators != null) {
            for (ValueAnimator animator : waveAnimators) {
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.end();
                }
            }
        }

        listener = null;
        Arrays.fill(barLevels, 0f);
    }

    /**
     * Stores the listener and posts code 5 with the boxed keep flag. Clearing transitionAnimator
     * first keeps a finished transition's value out of the drawing. The method always returns
     * true.
     */
    public boolean startSearch(boolean isNeedKeep, OnFinishListener listener) {
        transitionAnimator = null;
        this.listener = listener;
        stateHandler.obtainMessage(5, isNeedKeep).sendToTarget();
        return true;
    }

    /**
     * Code 1 animates the background tint from currentColor to primaryColor over 500 ms. A running
     * animation is left alone only when currentColor already equals primaryColor; otherwise it is
     * cancelled and restarted from the current blend.
     */
    private Handler colorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (colorAnimator != null && currentColor == primaryColor) return;
                if (colorAnimator != null) colorAnimator.cancel();

                final int currentRed = Color.red(currentColor);
                final int currentGreen = Color.green(currentColor);
                final int currentBlue = Color.blue(currentColor);

                final int targetRed = Color.red(primaryColor);
                final int targetGreen = Color.green(primaryColor);
                final int targetBlue = Color.blue(primaryColor);

                colorAnimator = ValueAnimator.ofFloat(0f, 1f);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        Drawable background = getBackground();
                        if (background != null) {
                            // Each channel is blended linearly and truncated; for example, red 200
                            // toward 0 at 0.25 gives 150. Color.rgb makes the result opaque, and
                            // currentColor changes only when a background exists.
                            int newRed = (int) (currentRed + (targetRed - currentRed) * animatedValue);
                            int newGreen = (int) (currentGreen + (targetGreen - currentGreen) * animatedValue);
                            int newBlue = (int) (currentBlue + (targetBlue - currentBlue) * animatedValue);

                            currentColor = Color.rgb(newRed, newGreen, newBlue);
                            background.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
                        }
                    }
                });

                colorAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the field lets the guard above treat the tint as idle.
                        colorAnimator = null;
                    }
                });

                colorAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                colorAnimator.setDuration(500);
                colorAnimator.start();
            }
        }
    };

}
