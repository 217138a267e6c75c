/*
 * Six selectable playback speeds, each with a consecutive loopIndex, an id and a label. Each id
 * equals the speedId of the SpeedOption with the same speed.
 */
package app.ui.speed

import androidx.annotation.StringRes
import com.naver.naveraudio.R

enum class PlaybackSpeed(val loopIndex: Int, val id: Int, val speed: Float, @StringRes val msgResId: Int) {
    X_0_5(0, 0, 0.5F, R.string.playback_speed_0_5_x),
    X_1_0(1, 5, 1.0F, R.string.playback_speed_1_0_x),
    X_1_5(2, 10, 1.5F, R.string.playback_speed_1_5_x),
    X_2_0(3, 15, 2.0F, R.string.playback_speed_2_0_x),
    X_2_5(4, 20, 2.5F, R.string.playback_speed_2_5_x),
    X_3_0(5, 25, 3.0F, R.string.playback_speed_3_0_x);

    companion object Finder {
        /**
         * Both lookups scan all entries and return null when nothing matches.
         */
        fun findById(id: Int) = PlaybackSpeed.values().find { it.id == id }
        fun findByLoopIndex(loopIndex: Int) = PlaybackSpeed.values().find { it.loopIndex == loopIndex }
    }
}
