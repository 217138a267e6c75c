/*
 * Track stream that passes raw frames from an inner stream through an effector graph before
 * returning them. read alternates between two steps: it asks the graph for output, and while the
 * graph needs more input it reads source frames into the caller's buffer and feeds them in. seekTo
 * rebuilds the graph for the new position, and close ends both the graph and the inner stream.
 */
package sori.stream

import app.audiobuffer.SoriBuffer
import app.effector.EffectorGraph
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriResult

class FilteredInputStream internal constructor(
    private val pcmInfo: SoriPcmInfo,
    private val stream: TrackInputStream,
    private val effectorGraphFactory: EffectorGraph.Builder
) : TrackInputStream {

    private var ended = false

    private var effectorGraph: EffectorGraph = effectorGraphFactory.build(0L)
        set(value) {
            field = value
        }

    private fun checkPcmInfo(pcmInfo: SoriPcmInfo) {
        require(this.pcmInfo == pcmInfo) {
            "SoriBuffer's PcmInfo must be the same as SoriFilteredInputStream's PcmInfo.\n" +
                "SoriFilteredInputStream: ${this.pcmInfo}\n" +
                "SoriBuffer: $pcmInfo"
        }
    }

    /**
     * The caller's buffer doubles as scratch space for source input. A success from writeFrames
     * ends the loop, and its value is returned as the frame count.
     */
    override fun read(data: SoriBuffer): SoriResult<Int> {
        return kotlin.runCatching {
            check(!ended)
            checkPcmInfo(data.pcmInfo)
            val bufferRemaining = data.remainingFrames
            require(bufferRemaining > 0) { "Buffer is empty." }
            // Keep feeding source frames into the graph until it yields output.
            while (!ended) {
                when (val result = effectorGraph.writeFrames(data)) {
                    is SoriResult.Success -> {
                        return@runCatching result.value
                    }
                    else -> when {
                        // InfoTryAgain means the graph needs more input, so control falls through
                        // to another source read.
                        result.code == SoriResult.StatusCode.InfoTryAgain -> {
                        }
                        result is SoriResult.Failure -> throw result.throwable
                    }
                }
                // clear then setLimit caps each source read at the free space the caller
                // originally passed in.
                data.clear()
                data.setLimit(bufferRemaining)
                when (val result = stream.read(data)) {
                    is SoriResult.Failure -> throw result.throwable
                    else -> {
                        // flip hands the just-read frames to the graph; the flip after readFrames
                        // readies the buffer for the next writeFrames attempt.
                        data.flip()
                        when (val result = effectorGraph.readFrames(data)) {
                            is SoriResult.Failure -> throw result.throwable
                            else -> {}
                        }
                        data.flip()
                    }
                }
            }
            // Reached only when ended becomes true while looping, for example through close.
            throw IllegalStateException("Stream closed.")
        }.fold(
            onSuccess = { SoriResult.Success(it) },
            onFailure = { SoriResult.Failure(it) }
        )
    }

    override fun close() {
        ended = true
        stream.close()
        effectorGraph.close()
    }

    override fun seekTo(timeMs: Long) {
        // If the graph already reports this position nothing changes; otherwise a new graph is
        // built there before the inner stream seeks.
        if (effectorGraph.getPlayedFrames() == timeMs) return
        effectorGraph.close()
        effectorGraph = effectorGraphFactory.build(timeMs)
        stream.seekTo(timeMs)
    }
}
