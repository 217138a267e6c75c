/*
 * Wraps each track stream from another factory in a FilteredInputStream that runs the track's
 * effects through an effector graph. create first builds a graph builder from the track info and
 * the effector factories, then asks the wrapped factory for the raw stream. A failure from the
 * wrapped factory passes through unchanged.
 */
package sori.stream

import app.effector.EffectorGraph
import app.effector.EffectorVertex
import com.naver.sorieditor.model.SoriResult

class EffectorInputStreamFactory private constructor(
    private val factory: TrackInputStream.TrackInputStreamFactory,
    private val effectorFactories: List<EffectorVertex.EffectorFactory>
) : TrackInputStream.TrackInputStreamFactory {

    override fun create(
        config: TrackInputStreamInfo
    ): SoriResult<FilteredInputStream> {
        // Only the builder is made here; FilteredInputStream builds its graph from it, at frame 0
        // at first and again at the target position on each seek.
        val factory = EffectorGraph.Builder(
            frameSize = config.frameSize,
            durationInFrame = config.durationInFrame,
            pcmInfo = config.pcmInfo,
            effects = config.track.effects,
            effectorFactories = effectorFactories
        )

        return when (val trackStream = this.factory.create(config)) {
            is SoriResult.Success -> {
                SoriResult.Success(
                    FilteredInputStream(
                        pcmInfo = config.pcmInfo,
                        stream = trackStream.value,
                        effectorGraphFactory = factory
                    )
                )
            }
            is SoriResult.Failure -> SoriResult.Failure(trackStream.throwable)
        }
    }

    companion object {
        @JvmStatic
        fun create(
            factory: TrackInputStream.TrackInputStreamFactory,
            effectorFactories: List<EffectorVertex.EffectorFactory>
        ): EffectorInputStreamFactory {
            return EffectorInputStreamFactory(factory, effectorFactories)
        }
    }
}
