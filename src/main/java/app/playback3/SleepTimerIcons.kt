/*
 * Maps the skip-back and skip-forward interval settings to the matching player button drawables.
 * Both methods read only the left and right jump options in PlaybackSettings.
 */
package app.playback3

import com.naver.naveraudio.R
import app.timing.SkipInterval

object SleepTimerIcons {
    /**
     * The 5, 10, 20, 30, 45 and 60 second options each have their own back icon; any other value
     * falls back to the 15-second icon.
     */
    fun getSleepTimerIcon(): Int {
        val settings = PlaybackSettings.getInstance()
        return when (settings.getLeftJumpOption()) {
            SkipInterval.SEC_5 -> R.drawable.btn_mp_player_5_s_back
            SkipInterval.SEC_10 -> R.drawable.btn_mp_player_10_s_back
            SkipInterval.SEC_20 -> R.drawable.btn_mp_player_20_s_back
            SkipInterval.SEC_30 -> R.drawable.btn_mp_player_30_s_back
            SkipInterval.SEC_45 -> R.drawable.btn_mp_player_45_s_back
            SkipInterval.SEC_60 -> R.drawable.btn_mp_player_60_s_back
            else -> R.drawable.btn_mp_player_15_s_back
        }
    }

    /**
     * Mirrors the method above for the right jump option and the after icons, with the same
     * 15-second fallback.
     */
    fun getSleepTimerAfterIcon(): Int {
        val settings = PlaybackSettings.getInstance()
        return when (settings.getRightJumpOption()) {
            SkipInterval.SEC_5 -> R.drawable.btn_mp_player_5_s_after
            SkipInterval.SEC_10 -> R.drawable.btn_mp_player_10_s_after
            SkipInterval.SEC_20 -> R.drawable.btn_mp_player_20_s_after
            SkipInterval.SEC_30 -> R.drawable.btn_mp_player_30_s_after
            SkipInterval.SEC_45 -> R.drawable.btn_mp_player_45_s_after
            SkipInterval.SEC_60 -> R.drawable.btn_mp_player_60_s_after
            else -> R.drawable.btn_mp_player_15_s_after
        }
    }
}
