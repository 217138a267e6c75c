/*
 * Describes playback outcomes and requests as a closed hierarchy, so a when over PlaybackState2
 * can cover every case. Progress and Action carry a value that only their public constructors set.
 * Message2, EpisodeDialog and Bookmarked carry fixed payloads, and the remaining cases are
 * singleton objects with no data.
 */
package player4

import app.episode3.EpisodeItem
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel

sealed class PlaybackState2 {

    /**
     * The protected no-arg constructor is used only by the public constructor, so progress is set
     * once at creation and can be read but not changed from outside.
     */
    class Progress protected constructor() : PlaybackState2() {
        constructor(progress: Int) : this() {
            this.progress = progress
        }

        var progress: Int = 0
            private set
    }

    class Action protected constructor() : PlaybackState2() {
        constructor(callback: (() -> Unit)?) : this() {
            this.callback = callback
        }

        /**
         * Null when no callback is attached; only Action itself can assign it.
         */
        var callback: (() -> Unit)? = null
            private set
    }

    class Message2(val stringRes: Int) : PlaybackState2()

    class EpisodeDialog(val dialogEpisode: EpisodeItem) : PlaybackState2()

    class Bookmarked(val position: Long, val bookmark: TalteNoModel) : PlaybackState2()

    object LoginRequired : PlaybackState2()

    object Retrying : PlaybackState2()

    object Completed : PlaybackState2()
    object Failed : PlaybackState2()
    object Finished : PlaybackState2()

    object Paused : PlaybackState2()

    object Stopped : PlaybackState2()

    object Cancelled : PlaybackState2()
}
