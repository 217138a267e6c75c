/*
 * Sleep timer choices, each holding an integer code, a duration in seconds, a label resource and
 * an extended flag; fromCode maps a stored code back to its constant.
 */
package app.playback.settings;

import androidx.annotation.Nullable;

import com.naver.naveraudio.R;

public enum SleepTimer {
    NONE(0, 0, R.string.sleep_timer_none, false),
    /**
     * Durations are one second above the labelled length; for example, 5 minutes is 301. NONE uses
     * 0 and AFTER_CURRENT_CLIP uses -1, so neither is a positive countdown. Only AFTER_10_SEC is
     * marked extended.
     */
    AFTER_10_SEC(1, 11, R.string.after_10sec, true),
    AFTER_5_MIN(2, 301, R.string.after_5min, false),
    AFTER_15_MIN(3, 901, R.string.after_15min, false),
    AFTER_30_MIN(4, 1801, R.string.after_30min, false),
    AFTER_45_MIN(5, 2701, R.string.after_45min, false),
    AFTER_60_MIN(6, 3601, R.string.after_60min, false),
    AFTER_CURRENT_CLIP(7, -1, R.string.after_current_clip, false);
    private final int code;
    private final int durationSec;
    private final int labelRes;
    private final boolean extended;

    SleepTimer(int code, int durationSec, int labelRes, boolean extended) {
        this.code = code;
        this.durationSec = durationSec;
        this.labelRes = labelRes;
        this.extended = extended;
    }

    @Nullable
    public static SleepTimer fromCode(int code) {
        for (SleepTimer value : SleepTimer.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return null;
    }

    public int getDurationSec() {
        return durationSec;
    }

    public int getCode() {
        return code;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public boolean isExtended() {
        return extended;
    }
}
