/*
 * Lists the button states of the audiobook end screen, each tying its label to a string resource
 * id through resId.
 */
package app.audiobook.end

import com.naver.naveraudio.R

enum class AudiobookEndButtonType(val resId: Int) {
    NONE(R.string.empty),
    ALL(R.string.listen_to_all),
    ALL_FREE(R.string.listen_for_free),
    RESUME(R.string.listen_audiobook_resume),
    SAMPLE(R.string.listen_audiobook_sample),
    PLAYING(R.string.audio_playing),
    PLAYING_SAMPLE(R.string.audiobook_end_playing_sample)
}
