package audiostream

import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult
import java.io.Closeable

/**
 * Where a render writes its mixed PCM: an encoder writing one audio file.
 */
interface AudioOutputStream : Closeable {

    /** The PCM layout the stream takes, or null when it cannot tell. */
    fun pcmInfo(): SoriPcmInfo?

    /** The frames the stream takes in one write. */
    fun frameSize(): Int

    /** Writes the buffer's remaining frames and returns how many were written. */
    fun write(data: SoriBuffer): SoriResult<Int>

    fun flush()

    fun interface OutputStreamFactory {
        fun create(config: AudioOutputStreamInfo): SoriResult<AudioOutputStream>
    }
}
