/*
 * Lists the three playlist repeat modes, each pairing a snackbar message string resource with the
 * player icon drawable for that mode.
 */
package playlist3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.naver.naveraudio.R

enum class RepeatMode(
        @StringRes val messageResId: Int,
        @DrawableRes val iconResId: Int,
) {
    REPEAT_NONE(R.string.snackbar_repeat_none, R.drawable.ic_player_playlist),
    REPEAT_CURRENT(R.string.snackbar_repeat_clip, R.drawable.ic_player_playlist_repeat_one),
    REPEAT_ALL(R.string.snackbar_repeat_all, R.drawable.ic_player_playlist_repeat),
}
