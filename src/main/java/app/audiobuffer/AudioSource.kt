package app.audiobuffer

import com.naver.sorieditor.model.SoriResult
import java.io.Closeable

/**
 * A source that supplies audio frames.
 */
interface AudioSource : Closeable {
    /**
     * Returns the latency duration of the audio source.
     */
    fun getLatencyMillis(): Long

    /**
     * Reads audio frames from the audio source. The audio source implementation should write the
     * read frames to [data].
     *
     * @param data The buffer to which the result of the read is written.
     *
     * @return A new [SoriResult] that holds the number of read frames.
     */
    fun readFrames(data: SoriBuffer): SoriResult<@Frame Int>
}
