package app.player2

import app.audiobuffer.SoriBuffer

import com.naver.sorieditor.model.SoriResult

import sori.stream.MediaStream

class PlayerInitializer(
    private val engine: MediaStream,
    private val token: SoriBuffer,
) : () -> SoriResult<Int> {
    /**
     * Returns the read result unchanged; the flip runs whatever the read reported.
     */
    override fun invoke(): SoriResult<Int> {
        // Fill the buffer from the stream, then make it ready for reading.
        val result = engine.read(token)
        token.flip()
        return result
    }
}
