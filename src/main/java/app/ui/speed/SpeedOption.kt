/*
 * Twenty-six playback speeds from 0.5 to 3.0 in steps of 0.1, with speedId running from 0 to 25 in
 * the same order and a label for each. The finders look a speed up by id or round a wanted speed
 * up to the nearest listed one.
 */
package app.ui.speed

import androidx.annotation.StringRes
import com.naver.naveraudio.R

enum class SpeedOption(val speedId: Int, val speedValue: Float, @StringRes val labelResId: Int) {
    X_0_5(0, 0.5F, R.string.playback_speed_0_5_x),
    X_0_6(1, 0.6F, R.string.playback_speed_0_6_x),
    X_0_7(2, 0.7F, R.string.playback_speed_0_7_x),
    X_0_8(3, 0.8F, R.string.playback_speed_0_8_x),
    X_0_9(4, 0.9F, R.string.playback_speed_0_9_x),
    X_1_0(5, 1.0F, R.string.playback_speed_1_0_x),
    X_1_1(6, 1.1F, R.string.playback_speed_1_1_x),
    X_1_2(7, 1.2F, R.string.playback_speed_1_2_x),
    X_1_3(8, 1.3F, R.string.playback_speed_1_3_x),
    X_1_4(9, 1.4F, R.string.playback_speed_1_4_x),
    X_1_5(10, 1.5F, R.string.playback_speed_1_5_x),
    X_1_6(11, 1.6F, R.string.playback_speed_1_6_x),
    X_1_7(12, 1.7F, R.string.playback_speed_1_7_x),
    X_1_8(13, 1.8F, R.string.playback_speed_1_8_x),
    X_1_9(14, 1.9F, R.string.playback_speed_1_9_x),
    X_2_0(15, 2.0F, R.string.playback_speed_2_0_x),
    X_2_1(16, 2.1F, R.string.playback_speed_2_1_x),
    X_2_2(17, 2.2F, R.string.playback_speed_2_2_x),
    X_2_3(18, 2.3F, R.string.playback_speed_2_3_x),
    X_2_4(19, 2.4F, R.string.playback_speed_2_4_x),
    X_2_5(20, 2.5F, R.string.playback_speed_2_5_x),
    X_2_6(21, 2.6F, R.string.playback_speed_2_6_x),
    X_2_7(22, 2.7F, R.string.playback_speed_2_7_x),
    X_2_8(23, 2.8F, R.string.playback_speed_2_8_x),
    X_2_9(24, 2.9F, R.string.playback_speed_2_9_x),
    X_3_0(25, 3.0F, R.string.playback_speed_3_0_x);

    companion object Finder {
        /**
         * Returns null for any id outside 0 to 25.
         */
        fun findById(id: Int) = SpeedOption.values().find { it.speedId == id }
        /**
         * Scans in declaration order, which is ascending, so it returns the smallest speed not
         * below the target: 1.25 gives X_1_3 and 0.3 gives X_0_5. Any target above 3.0 falls back
         * to X_2_0.
         */
        fun findFirstAtLeast(targetSpeed: Float): SpeedOption {
            return SpeedOption.values().firstOrNull { targetSpeed <= it.speedValue } ?: X_2_0
        }
    }
}
