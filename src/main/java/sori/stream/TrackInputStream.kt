package sori.stream

import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.SoriResult

/**
 * A stream of the PCM frames of one track of a project (its segments, in place), before mixing.
 */
interface TrackInputStream {

    /**
     * Reads frames into the buffer; the result holds the number of frames read, or InfoEOF at the
     * end of the track.
     */
    fun read(data: SoriBuffer): SoriResult<Int>

    fun seekTo(timeMs: Long)

    fun close()

    fun interface TrackInputStreamFactory {
        fun create(config: TrackInputStreamInfo): SoriResult<TrackInputStream>
    }
}
