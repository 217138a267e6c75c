/*
 * Wraps an AudioRecord error code in an unchecked exception whose message names the three known
 * error constants. Any other code is echoed raw; for example, 42 gives "Unknown error. code: 42".
 */
package com.naver.sorirecorder

import android.media.AudioRecord
import androidx.annotation.Keep

@Keep
class AudioRecordException(code: Int) : RuntimeException(
    describeError(code)
) {

    companion object {
        /**
         * Lives in the companion because it runs while the superclass constructor argument is
         * built, before any instance exists.
         */
        private fun describeError(code: Int): String {
            return when (code) {
                AudioRecord.ERROR_INVALID_OPERATION ->
                    "AudioRecord.ERROR_INVALID_OPERATION: The object isn't properly initialized."

                AudioRecord.ERROR_BAD_VALUE ->
                    "AudioRecord.ERROR_BAD_VALUE: The parameters don't resolve to valid data and indexes."

                AudioRecord.ERROR_DEAD_OBJECT ->
                    "AudioRecord.ERROR_DEAD_OBJECT: The object is not valid anymore and needs to be recreated."

                else -> "Unknown error. code: $code"
            }
        }
    }

}
