/*
 * Deprecated set of playback speeds, each holding an integer code, a float multiplier and a string
 * resource for its label; lookups go either by code or by nearest speed.
 */
package app.playback.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;

@Deprecated
public enum PlaybackSpeed {
    X_0_5(0, 0.5f, R.string.playback_speed_0_5_x),
    X_0_7(1, 0.7f, R.string.playback_speed_0_7_x),
    X_1_0(2, 1.0f, R.string.playback_speed_1_0_x),
    X_1_2(3, 1.2f, R.string.playback_speed_1_2_x),
    X_1_5(4, 1.5f, R.string.playback_speed_1_5_x),
    X_2_0(5, 2.0f, R.string.playback_speed_2_0_x),
    ;

    private final int code;
    private final float speed;
    private final int labelRes;

    PlaybackSpeed(int code, float speed, int labelRes) {
        this.code = code;
        this.speed = speed;
        this.labelRes = labelRes;
    }

    @Nullable
    public static PlaybackSpeed fromCode(int code) {
        for (PlaybackSpeed value : PlaybackSpeed.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return null;
    }

    @NonNull
    public static PlaybackSpeed fromSpeed(float speed) {
        for (PlaybackSpeed value : PlaybackSpeed.values()) {
            if (speed <= value.getSpeed()) return value;
        }
        return X_2_0;
    }

    public int getCode() {
        return code;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public float getSpeed() {
        return speed;
    }
}
