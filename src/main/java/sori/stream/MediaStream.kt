package sori.stream

import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.SoriResult

/**
 * A stream of mixed PCM frames of a whole project, read block by block by a player or a
 * renderer.
 */
interface MediaStream {

    /**
     * Reads frames into the buffer; the result holds the number of frames read, or InfoEOF at the
     * end.
     */
    fun read(data: SoriBuffer): SoriResult<Int>

    fun seekTo(timeMs: Long)

    fun close()

    fun interface MediaStreamFactory {
        fun create(config: StreamRequest): SoriResult<MediaStream>
    }
}
