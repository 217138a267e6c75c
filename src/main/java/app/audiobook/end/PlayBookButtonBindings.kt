/*
 * Adds a "playing" data-binding attribute to PlayBookButton that shows the pause drawable on
 * ivPlay while playing and the play drawable otherwise.
 */
package app.audiobook.end

import androidx.databinding.BindingAdapter
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.ends.audiobook.PlayBookButton

object PlayBookButtonBindings {
    @JvmStatic
    @BindingAdapter("playing")
    fun setPlaying(
        button: PlayBookButton,
        playing: Boolean
    ) {
        if (playing) {
            button.ivPlay.setImageResource(R.drawable.ic_audiobook_end_pause)
        } else {
            button.ivPlay.setImageResource(R.drawable.ic_audiobook_end_play)
        }
    }
}
