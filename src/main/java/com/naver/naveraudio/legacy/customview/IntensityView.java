/*
 * Draws three vertical bars that animate through a voice-recognition cycle: an idle icon that
 * turns into the bars, bars that rise with input volume and sway in a wave, pulsing dots while
 * searching, a flash on failure, and a joined-line shape that shrinks back into the icon when a
 * result is found. The public methods check the current IntensityState and post integer messages
 * to stateHandler, which runs each transition and starts the matching animators. Animator end and
 * repeat callbacks post further messages back to that handler, so each phase chains into the next.
 * Animator updates only request a redraw, and onDraw reads the animators' current values together
 * with state and levels to lay out the bars, the joined shape and the icon. A second handler,
 * colorHandler, tints the background drawable back toward the base color.
 */
package com.naver.naveraudio.legacy.customview;

import com.naver.naveraudio.R;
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
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.util2.DisplayUtils;

import java.util.Arrays;

public class IntensityView extends View {
    /**
     * Defaults used when a layout gives no matching attribute; they are converted to pixels once,
     * when the class loads.
     */
    private static final int DEFAULT_LINE_WIDTH = DisplayUtils.dpToPx(4);
    private static final int DEFAULT_LINE_GAP = DisplayUtils.dpToPx(5);
    private static final int DEFAULT_DOT_SIZE = DisplayUtils.dpToPx(4);
    private static final int DEFAULT_LINE_LENGTH = DisplayUtils.dpToPx(26);

    /**
     * Folds one cycle into a rise and a fall: input 0 to 0.5 runs the accelerate-decelerate curve
     * forward at double speed, and 0.5 to 1 runs it back, so 0, 0.25, 0.5 and 1 map to 0, 0.5, 1
     * and 0. Paired with a 1.0 to 1.5 animator, this makes a dot grow to 1.5 times its width and
     * return in each cycle.
     */
    private static class PulseInterpolator implements TimeInterpolator {
        private final AccelerateDecelerateInterpolator interpolator =
                new AccelerateDecelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            return input < 0.5f
                    ? interpolator.getInterpolation(input * 2.0f)
                    : 1.0f - interpolator.getInterpolation((input - 0.5f) * 2f);
        }
    }

    /**
     * Produces one full swing from 0 down to -1, up to +1 and back to 0, so 0, 0.25, 0.75 and 1
     * map to 0, -1, 1 and 0. Each branch meets the next at the same value, so the motion stays
     * continuous under infinite repeat. Negative outputs push the animator below its start value,
     * which is how the dots move both above and below center.
     */
    private static class WaveInterpolator implements TimeInterpolator {
        private final AccelerateDecelerateInterpolator interpolator =
                new AccelerateDecelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            if (input < 0.25f)
                return 1.f - interpolator.getInterpolation(input * 2.0f + 0.5f) * 2.0f;
            else if (input < 0.75f)
                return -1.f + interpolator.getInterpolation((input - 0.25f) * 2.0f) * 2.0f;
            else
                return 1.f - interpolator.getInterpolation((input - 0.75f) * 2.0f) * 2.0f;
        }
    }

    /**
     * Per-bar animators. The pulse animators scale dot width while searching, and the wave
     * animators hold the vertical swing for recognition and for the failure flash. cancelDots sets
     * entries in waveAnimators to null one by one.
     */
    private ValueAnimator[] pulseAnimators;
    private ValueAnimator[] waveAnimators;
    /**
     * Shared by colorHandler and setVolume; a non-null value means a tint transition is running,
     * and each end listener clears it.
     */
    private ValueAnimator colorAnimator;
    /**
     * Drives both the fade-out (1 to 0) and the fade-in (0 to 1); onDraw treats any non-null value
     * as an icon-to-bars transition.
     */
    private ValueAnimator fadeAnimator;
    /**
     * Counts 0 to 1540 over 1540 ms, so its value reads as elapsed milliseconds of the result
     * animation. It is left non-null after ending, so the final shape can stay on screen.
     */
    private ValueAnimator progressAnimator;
    /**
     * Holds one rise-then-fall AnimatorSet per bar, replaced whenever a higher level arrives.
     */
    private Animator[] levelAnimators;

    @DrawableRes
    private int iconResId = 0;
    @ColorInt
    private int baseColor = 0xFF734BF9;
    @ColorInt
    private int activeColor = 0xFF734BF9;
    /**
     * animationDuration scales the rise time of a level, and fadeDuration is the fixed fall time;
     * both are in milliseconds.
     */
    private int animationDuration = 200;
    private int fadeDuration = 350;

    private int strokeWidth = DEFAULT_LINE_WIDTH;
    private int barGap = DEFAULT_LINE_GAP;
    private int dotSize = DEFAULT_DOT_SIZE;
    private int maxLength = DEFAULT_LINE_LENGTH;
    private Drawable icon;

    private Paint strokePaint;
    private Paint dimPaint;
    private Paint fadePaint;

    /**
     * Bar heights as fractions of maxLength, one per bar; they are written by the level animators
     * and by resets.
     */
    private float[] levels;

    /**
     * The last tint applied to the background, used as the start color of the next transition.
     */
    @ColorInt
    private int currentColor;
    /**
     * Called when the done message is handled; clearAnimations clears it, so a reset drops it.
     */
    private ResultListener resultListener;

    private IntensityState state = IntensityState.IDLE;

    public IntensityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Notified from the state handler after a finish, fail or cancel sequence reaches its done
     * message.
     */
    public interface ResultListener {
        void onAnimationDone();
    }

    /**
     * Phases of the cycle that onDraw and the handler branches switch on. WAIT_IDLE keeps the
     * finished result shape drawn instead of returning to the icon.
     */
    private enum IntensityState {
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
        SEARCH_DONE_ANIM_KEEP_STATE
    }

    /**
     * Listeners are removed before end() because end() runs end callbacks. Those callbacks would
     * otherwise post fade, done or progress messages and restart the state chain during a reset.
     * The pulse and wave animators are ended but their arrays are kept, while the single animators
     * are nulled.
     */
    private void clearAnimations() {
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.end();
            fadeAnimator = null;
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
            for (ValueAnimator pulseAnimator : pulseAnimators) {
                if (pulseAnimator != null) {
                    pulseAnimator.removeAllListeners();
                    pulseAnimator.end();
                }
            }
        }
        if (waveAnimators != null) {
            for (ValueAnimator waveAnimator : waveAnimators) {
                if (waveAnimator != null) {
                    waveAnimator.removeAllListeners();
                    waveAnimator.end();
                }
            }
        }
        resultListener = null;

        // Zeroes every bar height, so drawing after the reset shows no bar length.
        Arrays.fill(levels, 0.f);
    }

    /**
     * Builds the paints, then reads attributes over the field defaults, so a missing attribute or
     * a null attrs keeps the defaults.
     */
    private void initView(Context context, AttributeSet attrs) {
        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // The dim and fade paints copy the stroke paint's round caps, anti-aliasing and stroke
        // style before taking their own color. Round caps are what let a one-pixel line render as
        // a dot.
        dimPaint = new Paint(strokePaint);
        dimPaint.setColor(Color.WHITE);

        fadePaint = new Paint(strokePaint);
        fadePaint.setColor(Color.WHITE);

        if (attrs != null) {
            TypedArray a =
                    context
                            .getTheme()
                            .obtainStyledAttributes(
                                    attrs, R.styleable.IntensityView, 0, /*defStyleRes=*/ 0);
            try {
                // The finally block recycles the array even if a read throws.
                iconResId = a.getResourceId(R.styleable.IntensityView_intensityIcon, 0);
                baseColor = a.getColor(R.styleable.IntensityView_intensityColor, 0xFF734BF9);
                activeColor = a.getColor(R.styleable.IntensityView_intensityActiveColor, 0xFF734BF9);
                animationDuration = a.getInteger(R.styleable.IntensityView_intensityAnimationDuration, 200);
                fadeDuration = a.getInteger(R.styleable.IntensityView_intensityFadeDuration, 350);

                strokeWidth =
                        a.getDimensionPixelSize(R.styleable.IntensityView_intensityLineWidth, DEFAULT_LINE_WIDTH);
                barGap = a.getDimensionPixelSize(R.styleable.IntensityView_intensityBarGap, DEFAULT_LINE_GAP);
                dotSize = a.getDimensionPixelSize(R.styleable.IntensityView_intensityDotSize, DEFAULT_DOT_SIZE);
                maxLength =
                        a.getDimensionPixelSize(R.styleable.IntensityView_intensityLineLength, DEFAULT_LINE_LENGTH);
            } finally {
                a.recycle();
            }
        }

        // The tint starts from the base color, so the first transition to activeColor interpolates
        // from there.
        currentColor = baseColor;

        // There are three bars throughout; the drawing code and its loops assume arrays of length
        // 3.
        levelAnimators = new Animator[3];
        levels = new float[3];
        Arrays.fill(levels, 0.f);

        // The icon is loaded only when a resource id was given; otherwise it stays null and onDraw
        // skips it.
        if (icon == null && iconResId != 0) {
            icon = ContextCompat.getDrawable(context, iconResId);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the view, and transitions run one at a time on that thread. Several branches
     * post a message and then change state on the next line. The posted message is handled only
     * after this one returns, so it sees the new state.
     */
    private final Handler stateHandler =
            new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 0: // IDLE 상태에서 인식 준비 시작
                            // Message 0 is posted by startRecognitionDelayed once its delay has
                            // passed.
                            fadeOut();
                            changeState(IntensityState.RECOG_PREPARE_ANIM); // FadeOut animation 진입
                            break;
                        case 1: // fade-out이 끝난 다음의 처리
                            // The same end message arrives if a failure began during the fade-out;
                            // in that case only the finished animator is dropped.
                            if (state == IntensityState.RECOG_PREPARE_ANIM) {
                                fadeAnimator = null;
                                Arrays.fill(levels, 0.0f);
                                // Levels are zeroed before the wave starts, so the bars begin as
                                // dots.
                                startWave();
                                changeState(IntensityState.ON_RECOG);
                            } else if (state == IntensityState.RECOG_FAIL_ANIM) {
                                fadeAnimator = null;
                            }
                            break;
                        case 2: // ON_RECOG 상태에서 타겟음 검색 중일 때 받는 메세지
                            // cancelDots lets each wave dot finish its current swing. Once all of
                            // them have stopped it posts 6, which starts the pulse in ON_SEARCH.
                            cancelDots();
                            changeState(IntensityState.ON_SEARCH);
                            break;
                        case 3: // 음성 인식 취소 시
                            // During the fade-out the stop message is posted directly. It is
                            // handled in RECOG_CANCEL_ANIM and fades the icon back in.
                            if (state == IntensityState.RECOG_PREPARE_ANIM) {
                                sendEmptyMessage(6); // MSG_TYPE_DOT_ANIM_STOP
                            } else if (state == IntensityState.ON_SEARCH_SCALING) {
                                // While pulsing, the pulse winds down and the icon fades in
                                // directly.
                                stopPulse();
                                fadeIn();
                            } else {
                                cancelDots();
                            }
                            changeState(IntensityState.RECOG_CANCEL_ANIM);
                            break;
                        // Both the fade-in end (4) and the progress end (7) finish a sequence.
                        // With keepState the view parks in WAIT_IDLE and keeps drawing the result
                        // shape; otherwise the case falls through into 8 and resets to IDLE.
                        case 7:
                        case 4:
                            if (resultListener != null) resultListener.onAnimationDone();
                            if (state == IntensityState.SEARCH_DONE_ANIM_KEEP_STATE) {
                                changeState(IntensityState.WAIT_IDLE);
                                break;
                            }
                        case 8:
                            // Full reset, also reached from cancelAll. The state goes to IDLE,
                            // animators are ended without callbacks, and currentColor returns to
                            // base before a redraw shows the icon.
                            changeState(IntensityState.IDLE);
                            clearAnimations();
                            currentColor = baseColor;
                            ViewCompat.postInvalidateOnAnimation(IntensityView.this);
                            break;
                        case 5: // 음성 검색 중 타겟음을 찾은 후 메세지
                            // From ON_SEARCH_SCALING the result animation starts at once. From
                            // ON_RECOG the wave dots are wound down first, and their stop message
                            // (6) starts it, because by then state holds a SEARCH_DONE value. From
                            // ON_SEARCH, the stop message from the earlier cancelDots starts it
                            // when it arrives.
                            if (state == IntensityState.ON_SEARCH_SCALING) {
                                stopPulse();
                                runProgress();
                            } else if (state == IntensityState.ON_RECOG) {
                                cancelDots();
                            }
                            // keepState is carried as the message object; anything other than
                            // Boolean true selects the normal finish.
                            if (msg.obj != null && msg.obj instanceof Boolean && (boolean) msg.obj) {
                                changeState(IntensityState.SEARCH_DONE_ANIM_KEEP_STATE);
                            } else {
                                changeState(IntensityState.SEARCH_DONE_ANIM);
                            }
                            break;
                        // Sent when the dots or the fade-out have stopped; what follows depends on
                        // which phase was in progress.
                        case 6:
                            if (state == IntensityState.RECOG_CANCEL_ANIM) {
                                fadeIn();
                            } else if (state == IntensityState.RECOG_FAIL_ANIM) {
                                flashDots();
                            } else if (state == IntensityState.SEARCH_DONE_ANIM
                                    || state == IntensityState.SEARCH_DONE_ANIM_KEEP_STATE) {
                                runProgress();
                            } else if (state == IntensityState.ON_SEARCH) {
                                startPulse();
                                changeState(IntensityState.ON_SEARCH_SCALING);
                            }
                            break;
                        case 9:
                            // arg1 is the bar index and obj is the boxed amplitude posted by
                            // setVolume.
                            int index = msg.arg1;
                            float level = (float) msg.obj;
                            animateLevel(index, level);
                            break;
                        case 10:
                            // Mirrors case 3 but ends in RECOG_FAIL_ANIM, so the follow-up stop
                            // message runs flashDots instead of fadeIn.
                            if (state == IntensityState.RECOG_PREPARE_ANIM) {
                                sendEmptyMessage(6); // MSG_TYPE_DOT_ANIM_STOP
                            } else if (state == IntensityState.ON_SEARCH_SCALING) {
                                stopPulse();
                                flashDots();
                            } else {
                                cancelDots();
                            }
                            changeState(IntensityState.RECOG_FAIL_ANIM);
                            break;
                        case 11:
                            // After the flash, the stop message is handled in RECOG_CANCEL_ANIM,
                            // so the icon fades back in and the fade-in end then sends 4 to
                            // finish.
                            sendEmptyMessage(6); // MSG_TYPE_DOT_ANIM_STOP
                            changeState(IntensityState.RECOG_CANCEL_ANIM);
                            break;
                    }
                }
            };

    /**
     * Handles only message 1, which animates the background tint from currentColor back to
     * baseColor over 500 ms.
     */
    private final Handler colorHandler =
            new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        // A running transition is left alone when the tint already equals the
                        // base. Otherwise it is cancelled, and a new one starts from wherever
                        // currentColor stopped.
                        if (colorAnimator != null && currentColor == baseColor) return;
                        if (colorAnimator != null) {
                            colorAnimator.cancel();
                        }

                        final int red0 = Color.red(currentColor);
                        final int green0 = Color.green(currentColor);
                        final int blue0 = Color.blue(currentColor);

                        final int red1 = Color.red(baseColor);
                        final int green1 = Color.green(baseColor);
                        final int blue1 = Color.blue(baseColor);

                        colorAnimator = ValueAnimator.ofFloat(0, 1);
                        colorAnimator.addUpdateListener(
                                animation ->
                                        applyBackgroundColor(red0, red1, green0, green1, blue0, blue1, animation));
                        colorAnimator.addListener(
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        colorAnimator = null;
                                    }
                                });
                        colorAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                        colorAnimator.setDuration(500);
                        colorAnimator.start();
                    }
                }

                // Blends each channel linearly: with red0 32, red1 128 and v 0.5, red becomes 32 +
                // 96 × 0.5 = 80. Color.rgb gives full alpha, and SRC_IN keeps the drawable's shape
                // while replacing its color.
                private void applyBackgroundColor(
                        int red0,
                        int red1,
                        int green0,
                        int green1,
                        int blue0,
                        int blue1,
                        ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    Drawable bg = getBackground();
                    if (bg != null) {
                        currentColor =
                                Color.rgb(
                                        (int) (red0 + (red1 - red0) * v),
                                        (int) (green0 + (green1 - green0) * v),
                                        (int) (blue0 + (blue1 - blue0) * v));
                        bg.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            };

    /**
     * Applies the same blend as the color handler's helper; setVolume uses it for transitions
     * toward activeColor.
     */
    private void updateBackgroundColor(
            int red0,
            int red1,
            int green0,
            int green1,
            int blue0,
            int blue1,
            ValueAnimator animation) {
        Drawable bg = getBackground();
        if (bg != null) {
            float v = (float) animation.getAnimatedValue();

            currentColor =
                    Color.rgb(
                            (int) (red0 + (red1 - red0) * v),
                            (int) (green0 + (green1 - green0) * v),
                            (int) (blue0 + (blue1 - blue0) * v));
            bg.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Writes the animated height for one bar. Both halves of a level set share this, so the bar
     * rises and then falls through the same slot.
     */
    private void updateLevel(int index, ValueAnimator animation) {
        levels[index] = (float) animation.getAnimatedValue();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * The pulse, wave, fade, flash and progress update hooks only request a frame; onDraw reads
     * the animated values itself.
     */
    private void onPulseAnimated(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void onWaveAnimated(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void onFadeAnimated(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void onFadeInAnimated(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void onFlashAnimated(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void onProgressAnimated(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Bars only jump up: a level at or below the current height is dropped, and the running fall
     * continues. For a rise from 0.2 to 0.8 with animationDuration 200, the up phase lasts 200 ×
     * 0.6 = 120 ms, and then the bar falls to 0 over fadeDuration.
     */
    private void animateLevel(int index, float level) {
        // Delayed level messages can arrive after recognition has ended; they are ignored outside
        // ON_RECOG.
        if (state != IntensityState.ON_RECOG) return;
        if (!(levels[index] < level)) {
            return;
        }
        final ValueAnimator.AnimatorUpdateListener listener =
                animation -> updateLevel(index, animation);

        // The running set is cancelled first. Its end callback finds itself still stored and
        // clears the slot, and then the new set takes the slot.
        if (levelAnimators[index] != null) {
            levelAnimators[index].cancel();
            levelAnimators[index] = null;
        }

        try {
            ValueAnimator up = ValueAnimator.ofFloat(levels[index], level);
            up.setDuration((long) (animationDuration * (level - levels[index])));
            up.setInterpolator(new LinearOutSlowInInterpolator());
            up.addUpdateListener(listener);

            ValueAnimator down = ValueAnimator.ofFloat(level, 0f);
            down.setDuration(fadeDuration);
            down.setInterpolator(new FastOutSlowInInterpolator());
            down.addUpdateListener(listener);

            AnimatorSet set = new AnimatorSet();
            // The fall starts only after the rise completes.
            set.play(up).before(down);
            set.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only the set currently stored is cleared, so a replaced set that
                            // ends late cannot clear its successor.
                            if (animation == levelAnimators[index]) {
                                levelAnimators[index] = null;
                            }
                        }
                    });
            levelAnimators[index] = set;
            set.start();
        } catch (Exception e) {
            levels[index] = 0.0f;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Starts three endless pulses of 600 ms each, 100 ms apart, so the dots swell in turn from
     * left to right.
     */
    private void startPulse() {
        pulseAnimators = new ValueAnimator[3];
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
                animation -> onPulseAnimated(animation);
        for (int i = 0; i < pulseAnimators.length; i++) {
            ValueAnimator v = ValueAnimator.ofFloat(1.0f, 1.5f);
            v.setInterpolator(new PulseInterpolator());
            v.setRepeatCount(ValueAnimator.INFINITE);
            v.setRepeatMode(ValueAnimator.RESTART);
            v.setDuration(600);
            v.setStartDelay(i * 100);
            v.addUpdateListener(animatorUpdateListener);
            pulseAnimators[i] = v;
            v.start();
        }
    }

    /**
     * Starts three endless 1200 ms swings staggered by 100 ms. onDraw multiplies each value by
     * dotSize, giving a vertical travel of up to one dot size above and below center.
     */
    private void startWave() {
        waveAnimators = new ValueAnimator[3];
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
                animation -> onWaveAnimated(animation);
        for (int i = 0; i < waveAnimators.length; i++) {
            ValueAnimator v = ValueAnimator.ofFloat(0.0f, 1.f);
            v.setInterpolator(new WaveInterpolator());
            v.setRepeatCount(ValueAnimator.INFINITE);
            v.setRepeatMode(ValueAnimator.RESTART);
            v.setDuration(1200);
            v.setStartDelay(i * 100);
            v.addUpdateListener(animatorUpdateListener);
            waveAnimators[i] = v;
            v.start();
        }
    }

    /**
     * Runs from 1 to 0 over 300 ms. onDraw turns this into the icon shrinking and rotating away
     * while the bars appear, and the end posts message 1 to start the wave.
     */
    private void fadeOut() {
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        fadeAnimator.addUpdateListener(animation -> onFadeAnimated(animation));
        fadeAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stateHandler.sendEmptyMessage(1); // MSG_TYPE_FADE_OUT_STOP
                    }
                });
        fadeAnimator.start();
    }

    /**
     * The reverse of fadeOut; its end posts 4, which notifies the listener and finishes the
     * sequence.
     */
    private void fadeIn() {
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        fadeAnimator.addUpdateListener(animation -> onFadeInAnimated(animation));
        fadeAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stateHandler.sendEmptyMessage(4); // stateHandler.MSG_TYPE_DONE
                    }
                });
        fadeAnimator.start();
    }

    /**
     * Reuses the wave slots for a short shake: each dot runs five 300 ms cycles (the first plus
     * four repeats) at 0.3 of the wave's amplitude, staggered by 40 ms. Only the last dot's end
     * sends 11; it starts last with the same duration, so it finishes last.
     */
    private void flashDots() {
        waveAnimators = new ValueAnimator[3];

        ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
                animation -> onFlashAnimated(animation);
        for (int i = 0; i < waveAnimators.length; i++) {
            ValueAnimator v = ValueAnimator.ofFloat(0.0f, 0.3f);
            v.setInterpolator(new WaveInterpolator());
            v.setRepeatCount(4);
            v.setRepeatMode(ValueAnimator.RESTART);
            v.setDuration(300);
            v.setStartDelay(i * 40);
            v.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (animation == waveAnimators[waveAnimators.length - 1]) {
                                stateHandler.sendEmptyMessage(11); // MSG_TYPE_DOT_FLASH_DONE
                            }
                        }
                    });
            v.addUpdateListener(animatorUpdateListener);
            waveAnimators[i] = v;
            v.start();
        }
    }

    /**
     * Serves as one linear millisecond clock for the whole result animation. onDraw splits its
     * value into phases at 300, 400, 640, 940 and 1340, and the end posts 7.
     */
    private void runProgress() {
        progressAnimator = ValueAnimator.ofInt(0, 1540);
        progressAnimator.setStartDelay(0);
        progressAnimator.setDuration(1540);
        progressAnimator.addUpdateListener(animation -> onProgressAnimated(animation));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stateHandler.sendEmptyMessage(7); // stateHandler.MSG_TYPE_PROGRESS_ANIM_DONE
                    }
                });
        progressAnimator.start();
    }

    /**
     * Stops the wave gently: each dot is cancelled at its next repeat, where the wave value is
     * back at 0 and the dot sits at center, rather than mid-swing. It also queues a tint reset to
     * the base color.
     */
    private void cancelDots() {
        if (waveAnimators != null) {
            for (final Animator a : waveAnimators) {
                if (a != null) {
                    a.addListener(
                            new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                    a.cancel();
                                    // Counts the slots that are empty once this dot has cleared
                                    // its own; a slot still holding a running dot is not counted.
                                    // With three dots, the third to repeat finds all three slots
                                    // empty, reaches 3 and posts the stop message.
                                    int count = 0;
                                    for (int i = 0; i < waveAnimators.length; i++) {
                                        if (waveAnimators[i] == animation) {
                                            waveAnimators[i] = null;
                                        } else if (waveAnimators[i] != null) {
                                            continue;
                                        }
                                        count++;
                                    }
                                    if (count == waveAnimators.length) {
                                        stateHandler.sendEmptyMessage(6); // MSG_TYPE_DOT_ANIM_STOP
                                    }
                                }
                            });
                }
            }
        }

        colorHandler.sendEmptyMessage(1); // colorHandler.MSG_TYPE_COLOR_RESET
    }

    /**
     * Setting the repeat count to 0 lets each pulse finish its current cycle and end. Nulling the
     * array makes onDraw stop reading scales at once.
     */
    private void stopPulse() {
        if (pulseAnimators != null) {
            for (ValueAnimator pulseAnimator : pulseAnimators) {
                pulseAnimator.setRepeatCount(0);
            }
        }
        pulseAnimators = null;
    }

    private void changeState(IntensityState state) {
        this.state = state;
    }

    /**
     * Chooses from state whether bars or the result shape are shown. It then computes per-bar
     * positions, lengths, offsets and scales from the animators and draws the bars, the joined
     * shape or the icon.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean showProgress;
        boolean showLines;

        // The default case covers WAIT_IDLE, ON_SEARCH_SCALING and RECOG_FAIL_ANIM.
        switch (state) {
            case IDLE:
                showProgress = false;
                showLines = false;
                break;
            case RECOG_PREPARE_ANIM:
            case ON_RECOG:
            case ON_SEARCH:
            case RECOG_CANCEL_ANIM:
            case RECOG_DONE_ANIM:
                showProgress = false;
                showLines = true;
                break;
            case SEARCH_DONE_ANIM_KEEP_STATE:
            case SEARCH_DONE_ANIM:
                showProgress = progressAnimator != null;
                showLines = true;
                break;
            default:
                showProgress = progressAnimator != null;
                showLines = true;
                break;
        }

        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();
        final int centerX = viewWidth / 2;

        // Bar centers sit one pitch of two stroke widths plus the gap on either side of center.
        // With strokeWidth 8, barGap 10 and centerX 100, the pitch is 26 and the bars fall at 74,
        // 100 and 126.
        final int[] dotPositionsX = new int[3];
        for (int i = 1, delta; i - 1 >= 0; i--) {
            dotPositionsX[1] = centerX;
            delta = (i) * (strokeWidth * 2 + barGap);
            dotPositionsX[i - 1] = (dotPositionsX[1] - delta);
            dotPositionsX[i + 1] = (dotPositionsX[1] + delta);
        }
        dotPositionsX[0] = dotPositionsX[0];
        dotPositionsX[2] = dotPositionsX[2];
        int strokeWidth = this.strokeWidth;

        int dotPositionY = viewHeight / 2;

        // The paint width is twice strokeWidth, matching the pitch above, which spaces bars by two
        // stroke widths plus the gap.
        strokePaint.setStrokeWidth((float) strokeWidth * 2.0f);
        final int[] lengths = new int[3];
        // With maxLength 52 and a level of 0.5, a bar is 26 pixels long.
        for (int i = 0; i < lengths.length; i++) {
            lengths[i] = (int) (maxLength * levels[i]);
        }

        final int[] yOffsets = new int[3];
        final int[] xOffsets = new int[3];
        final float[] scales = new float[3];

        Arrays.fill(yOffsets, 0);
        Arrays.fill(xOffsets, 0);

        Arrays.fill(scales, 1.0f);

        // Pulse values replace the default scale of 1; any value under 1 is raised to 1.
        if (pulseAnimators != null) {
            for (int i = 0; i < pulseAnimators.length; i++) {
                scales[i] = (float) pulseAnimators[i].getAnimatedValue();
                if (scales[i] < 1) {
                    scales[i] = 1;
                }
            }
        }

        // The icon shows only at rest by default; the later branches turn it on for fades and for
        // the final shrink.
        boolean renderIcon = state == IntensityState.IDLE;
        boolean renderSub = false;
        // alpha of the connected dots
        float scaleDelta = 1.0f;
        float globalScaleDelta = 1;
        float iconScale = 1;
        float alphaDelta = 1;
        float rotationDelta;
        // The progress value reads as milliseconds. Up to 300 the bars lift 10 dp and spread, and
        // from 300 to 400 they move into a bent arrangement. From 400 the bars give way to two
        // joined segments that settle into a fixed shape by 940, and from 1340 that shape shrinks
        // while the icon grows back.
        if (showProgress) {
            int progress = (int) progressAnimator.getAnimatedValue();
            if (progress < 300) {
                float p1 = progress / 300f;
                float delta = new FastOutSlowInInterpolator().getInterpolation(p1);
                Arrays.fill(yOffsets, DisplayUtils.dpToPx(-10 * delta));

                xOffsets[0] = DisplayUtils.dpToPx(-7 * delta);
                xOffsets[2] = DisplayUtils.dpToPx(10 * delta);
            }

            if (progress >= 300 && progress < 400) {
                float p2 = (progress - 300) / 100f;
                float delta = new FastOutSlowInInterpolator().getInterpolation(p2);

                xOffsets[0] = DisplayUtils.dpToPx(-7 + 5 * delta);
                yOffsets[0] = DisplayUtils.dpToPx(-10 + 12 * delta);

                xOffsets[1] = DisplayUtils.dpToPx(0 + -6 * delta);
                yOffsets[1] = DisplayUtils.dpToPx(-10 + 17 * delta);

                xOffsets[2] = DisplayUtils.dpToPx(10 + -16 * delta);
                yOffsets[2] = DisplayUtils.dpToPx(-10 + 11 * delta);
            }

            if (progress >= 400 && progress < 640) {
                float p3 = (progress - 400) / 240f;
                float delta = new LinearOutSlowInInterpolator().getInterpolation(p3);

                xOffsets[0] = DisplayUtils.dpToPx(0 + -2 * delta);
                yOffsets[0] = DisplayUtils.dpToPx(8 + -7 * delta);
                xOffsets[1] = DisplayUtils.dpToPx(-7 + 2 * delta);
                yOffsets[1] = DisplayUtils.dpToPx(14 + -3 * delta);
                xOffsets[2] = DisplayUtils.dpToPx(-15 + 18 * delta);
                yOffsets[2] = DisplayUtils.dpToPx(9 + -21 * delta);
                strokePaint.setStrokeWidth(DisplayUtils.dpToPx(5 + -1 * delta));
                showLines = false;
                renderSub = true;
            }

            if (progress >= 640 && progress < 940) {
                float p4 = (progress - 640) / 300f;
                float delta = new LinearOutSlowInInterpolator().getInterpolation(p4);

                xOffsets[0] = DisplayUtils.dpToPx(-2 + 2 * delta);
                yOffsets[0] = DisplayUtils.dpToPx(1 + 2 * delta);

                xOffsets[1] = DisplayUtils.dpToPx(-5);
                yOffsets[1] = DisplayUtils.dpToPx(11 + -1 * delta);

                xOffsets[2] = DisplayUtils.dpToPx(3 + -3 * delta);
                yOffsets[2] = DisplayUtils.dpToPx(-12 + 1 * delta);

                strokePaint.setStrokeWidth(DisplayUtils.dpToPx(4));
                showLines = false;
                renderSub = true;
            }

            // The final shape holds from 940 on. In the keep-state phases it holds indefinitely,
            // since the progress animator is not cleared and stays at 1540.
            if (progress >= 940
                    && (progress < 1340
                    || state == IntensityState.SEARCH_DONE_ANIM_KEEP_STATE
                    || state == IntensityState.WAIT_IDLE)) {
                xOffsets[0] = DisplayUtils.dpToPx(0);
                yOffsets[0] = DisplayUtils.dpToPx(3);

                xOffsets[1] = DisplayUtils.dpToPx(-5);
                yOffsets[1] = DisplayUtils.dpToPx(10);

                xOffsets[2] = DisplayUtils.dpToPx(0);
                yOffsets[2] = DisplayUtils.dpToPx(-11);

                strokePaint.setStrokeWidth(DisplayUtils.dpToPx(4));
                showLines = false;
                renderSub = true;
            }

            // At 1340 the ratio is 1, and at 1540 it is 0, so the joined shape scales and fades to
            // nothing while iconScale and the icon alpha rise to 1. At 1440 the ratio is 0.5
            // before interpolation.
            if (progress >= 1340
                    && state != IntensityState.SEARCH_DONE_ANIM_KEEP_STATE
                    && state != IntensityState.WAIT_IDLE) {
                xOffsets[0] = DisplayUtils.dpToPx(0);
                yOffsets[0] = DisplayUtils.dpToPx(3);

                xOffsets[1] = DisplayUtils.dpToPx(-5);
                yOffsets[1] = DisplayUtils.dpToPx(10);

                xOffsets[2] = DisplayUtils.dpToPx(0);
                yOffsets[2] = DisplayUtils.dpToPx(-11);

                strokePaint.setStrokeWidth(DisplayUtils.dpToPx(4));

                // shrink the dots while the icon grows back in
                final float ratio = (1540 - progress) / 200f;
                scaleDelta =
                        new LinearOutSlowInInterpolator()
                                .getInterpolation(ratio);
                globalScaleDelta = scaleDelta;
                iconScale = 1 - scaleDelta;
                alphaDelta = iconScale;
                renderIcon = true;
                showLines = false;
                renderSub = true;
            }
        } else {
            // Without a result animation, the wave or flash animators set each bar's vertical
            // offset; a cleared slot leaves that bar at center.
            if (waveAnimators != null) {
                for (int i = 0; i < 3; i++) {
                    ValueAnimator v = waveAnimators[i];
                    if (v != null) {
                        int offset = (int) ((float) v.getAnimatedValue() * dotSize);
                        yOffsets[i] = offset;
                    }
                }
            }
        }

        if (showLines) {
            float lineAlpha;
            // fadeDelta goes from 1 to 0 during fadeOut and from 0 to 1 during fadeIn. At 0.5 the
            // icon is half size and turned 45 degrees, the bars are half opaque, and the outer
            // bars sit halfway in toward the middle one at half width. At 1 they sit on top of it
            // with zero width.
            if (fadeAnimator != null) {
                float fadeDelta = (float) fadeAnimator.getAnimatedValue();
                iconScale = fadeDelta;
                final int gap = (strokeWidth * 2 + barGap);

                scales[0] -= fadeDelta;
                int offset = (int) (fadeDelta * gap);
                yOffsets[0] = offset;
                xOffsets[0] = offset;

                scales[2] -= fadeDelta;
                offset = (int) -(fadeDelta * gap);
                yOffsets[2] = offset;
                xOffsets[2] = offset;

                lineAlpha = 1.f - fadeDelta;
                rotationDelta = lineAlpha;
                renderIcon = true;
            } else {
                lineAlpha = 1.f;
                renderIcon = false;
                rotationDelta = 0.0f;
            }

            for (int i = 0; i < dotPositionsX.length; i++) {
                if (dotPositionsX[i] == -1) {
                    continue;
                }
                int l = lengths[i];
                int offset = yOffsets[i];
                int start;
                int end;

                // The wave offset is damped by (1 - length/maxLength) raised to the 20th power. A
                // bar at half length keeps about a millionth of its offset, so only short bars
                // visibly sway.
                if (l > 1) {
                    offset *= Math.pow(1 - l / (float) (maxLength), 20);
                }

                start = dotPositionY - l / 2;
                end = dotPositionY + l / 2;

                // Lengths of 0 or 1 leave start equal to end after integer halving; moving start
                // up by one keeps a drawable segment, so the round cap shows a dot.
                if (start == end) {
                    start--;
                }

                int startX;
                int startY;
                int endX;
                int endY;
                endX = startX = dotPositionsX[i] + xOffsets[i];
                startY = start + offset;
                endY = end + offset;

                dimPaint.setStrokeWidth(strokePaint.getStrokeWidth() * scales[i]);
                dimPaint.setAlpha((int) (lineAlpha * 255));

                canvas.drawLine(startX, startY, endX, endY, dimPaint);
            }
        } else {
            // Two segments join left to middle and middle to right. They are drawn under a scale
            // about the canvas center, so the whole shape shrinks in the last phase, and their
            // alpha follows the same factor.
            if (renderSub) {
                int[] posY = new int[3];
                Arrays.fill(posY, dotPositionY);

                for (int i = 0; i < 3; i++) {
                    dotPositionsX[i] += xOffsets[i];
                    posY[i] += yOffsets[i];
                }

                fadePaint.setAlpha((int) (scaleDelta * 255));
                canvas.save();
                canvas.scale(globalScaleDelta, globalScaleDelta, canvas.getWidth() / 2, canvas.getHeight() / 2);

                canvas.drawLines(
                        new float[] {
                                dotPositionsX[0],
                                posY[0],
                                dotPositionsX[1],
                                posY[1],
                                dotPositionsX[1],
                                posY[1],
                                dotPositionsX[2],
                                posY[2],
                        },
                        fadePaint);

                canvas.restore();
            }
            rotationDelta = 0.0f;
        }

        // Width and height are scaled separately and centered: a 48 by 48 icon at scale 0.5 in a
        // 100-pixel view gets bounds from 38 to 62. Rotation is applied around the canvas center.
        if (renderIcon && icon != null) {
            int size = (int) (icon.getIntrinsicWidth() * iconScale);
            int left = (viewWidth - size) / 2;
            int top = (viewHeight - size) / 2;
            int right = left + size;
            int bottom = top + size;

            size = (int) (icon.getIntrinsicHeight() * iconScale);
            top = (viewHeight - size) / 2;
            bottom = top + size;

            icon.setBounds(left, top, right, bottom);

            canvas.save();
            canvas.rotate(rotationDelta * 90f, canvas.getWidth() / 2, canvas.getHeight() / 2);
            icon.setAlpha((int) (alphaDelta * 255));
            icon.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Accepted only while recognizing or searching; otherwise it returns false without storing the
     * listener. The listener runs when the end message of the result animation is handled.
     */
    public boolean finishSearch(boolean keepState, ResultListener listener) {
        if (state != IntensityState.ON_SEARCH
                && state != IntensityState.ON_RECOG
                && state != IntensityState.ON_SEARCH_SCALING) return false;

        resultListener = listener;
        stateHandler.obtainMessage(5 /* MSG_TARGET_FOUND */, keepState).sendToTarget();
        return true;
    }

    /**
     * Valid only during recognition; the switch to searching happens when the posted message is
     * handled, not before this returns.
     */
    public boolean beginSearch() {
        if (state != IntensityState.ON_RECOG) return false;

        stateHandler.sendEmptyMessage(2); // MSG_TARGET_SEARCHING
        return true;
    }

    /**
     * Valid only once searching has begun. The listener runs after the flash and the fade-in
     * complete.
     */
    public boolean failRecognition(ResultListener listener) {
        if (state != IntensityState.ON_SEARCH && state != IntensityState.ON_SEARCH_SCALING)
            return false;
        resultListener = listener;
        stateHandler.sendEmptyMessage(10); // stateHandler MSG_RECOG_FAIL
        return true;
    }

    /**
     * Every bar gets the same amplitude, posted with delays of 0, 100 and 200 ms, so the rise
     * ripples from left to right.
     */
    public void setVolume(float volume, float maxVolume) {
        if (state != IntensityState.ON_RECOG) return;

        float amplitude = volume / maxVolume;

        for (int i = 0; i < levels.length; i++) {
            stateHandler.sendMessageDelayed(
                    stateHandler.obtainMessage(9 /* MSG_TYPE_ANIM_LEVEL */, i, 0, amplitude),
                    i * 100);
        }

        // Silence schedules a return to the base tint after 500 ms, unless one is already queued.
        // An amplitude over 0.3, such as volume 40 of 100, cancels that reset and moves the tint
        // toward activeColor if no transition is running.
        if (volume == 0.f) {
            if (colorHandler.hasMessages(1) == false) {
                colorHandler.sendEmptyMessageDelayed(1 /* MSG_TYPE_COLOR_RESET */, 500);
            }
        } else if (amplitude > 0.3f) {
            colorHandler.removeMessages(1); // MSG_TYPE_COLOR_RESET

            if (colorAnimator == null && currentColor != activeColor) {
                if (colorAnimator != null) {
                    colorAnimator.cancel();
                }

                final int red0 = Color.red(currentColor);
                final int green0 = Color.green(currentColor);
                final int blue0 = Color.blue(currentColor);

                final int red1 = Color.red(activeColor);
                final int green1 = Color.green(activeColor);
                final int blue1 = Color.blue(activeColor);

                colorAnimator = ValueAnimator.ofFloat(0, 1);
                colorAnimator.addUpdateListener(
                        animation ->
                                updateBackgroundColor(red0, red1, green0, green1, blue0, blue1, animation));
                colorAnimator.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                colorAnimator = null;
                            }
                        });
                colorAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                colorAnimator.setDuration(500);
                colorAnimator.start();
            }
        }
    }

    /**
     * Accepted only from IDLE; the fade-out begins after the delay, and cancelAll removes the
     * start if it is still pending.
     */
    public boolean startRecognitionDelayed(long delay) {
        if (state != IntensityState.IDLE) return false;

        stateHandler.sendEmptyMessageDelayed(
                0, /* stateHandler.MSG_TYPE_FADE_OUT_START */
                delay);
        return true;
    }

    /**
     * Drops every pending state message, including delayed level updates and a delayed start, and
     * then queues the reset, so no earlier transition can run after it.
     */
    public void cancelAll() {
        stateHandler.removeCallbacksAndMessages(null);
        stateHandler.sendEmptyMessage(
                8 /* stateHandler.MSG_CLEAR */);
    }
}
