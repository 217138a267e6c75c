package app.audiobuffer

import androidx.annotation.IntRange
import com.naver.sorieditor.model.SoriResult
import java.io.Closeable

/**
 * A sink that consumes audio frames.
 */
interface AudioSink : Closeable {
    /**
     * Returns the number of played audio frames.
     */
    @IntRange(from = 0)
    fun getPlayedFrames(): Long

    /**
     * Writes the [SoriBuffer] to the audio sink.
     *
     * @param data The audio data to be written.
     *
     * @return A new [SoriResult] that holds the number of frames that were written.
     */
    fun writeFrames(data: SoriBuffer): SoriResult<@Frame Int>
}
