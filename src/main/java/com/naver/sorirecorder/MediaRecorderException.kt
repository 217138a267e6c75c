/*
 * Builds an unchecked exception message from MediaRecorder what and extra values. Two known what
 * codes are named, and anything else prints both numbers.
 */
package com.naver.sorirecorder

import android.media.MediaRecorder
import androidx.annotation.Keep

@Keep
class MediaRecorderException(
    what: Int,
    extra: Int
) : RuntimeException(
    describeError(what, extra)
) {

    companion object {
        /**
         * extra is appended unchanged in every branch.
         */
        private fun describeError(what: Int, extra: Int): String {
            return when (what) {
                MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN -> "MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN: $extra"
                MediaRecorder.MEDIA_ERROR_SERVER_DIED -> "MediaRecorder.MEDIA_ERROR_SERVER_DIED: $extra"
                else -> "Unknown error. what: $what, extra: $extra"
            }
        }
    }

}
