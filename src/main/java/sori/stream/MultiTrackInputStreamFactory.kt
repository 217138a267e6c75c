/*
 * Builds a DefaultInputStream for a project: one track stream per track that has segments, in
 * track order, then a mixer over them. Tracks without effects get a plain stream from
 * trackInputStreamFactory. Tracks with effects get a stream from effectorStreamFactory, which
 * wraps the same plain factory's output.
 */
package sori.stream

import app.effector.EffectorVertex
import com.naver.sorieditor.model.SoriResult
import solralin.SolraLin

class MultiTrackInputStreamFactory private constructor(
    private val trackInputStreamFactory: TrackInputStream.TrackInputStreamFactory,
    private val mixerFactory: SolraLin.MixerFactory,
    effectorFactories: List<EffectorVertex.EffectorFactory>
) : MediaStream.MediaStreamFactory {

    private val effectorStreamFactory = EffectorInputStreamFactory.create(
        trackInputStreamFactory,
        effectorFactories
    )

    override fun create(config: StreamRequest): SoriResult<DefaultInputStream> {
        // Tracks without segments are dropped, so list position and mixer input can differ from
        // trackIndex: tracks [a, empty, b] give streams for tracks 0 and 2 at positions 0 and 1.
        val result = config.project.tracks.mapIndexedNotNull { index, track ->
            if (track.segments.isEmpty()) {
                return@mapIndexedNotNull null
            }

            // Every track gets the full project duration, and bufferCount carries
            // ringbufferFrameSize.
            val streamInfo = TrackInputStreamInfo(
                trackIndex = index,
                track = track,
                pcmInfo = config.pcmInfo,
                durationInFrame = config.project.getDurationInFrame(config.pcmInfo.sampleRate),
                frameSize = config.readFrameSize,
                bufferCount = config.ringbufferFrameSize
            )
            // The first failing track ends create at once through a non-local return carrying its
            // error.
            when (val result = when {
                track.effects.isEmpty() -> trackInputStreamFactory.create(streamInfo)
                else -> effectorStreamFactory.create(streamInfo)
            }) {
                is SoriResult.Success -> result.value
                is SoriResult.Failure -> return SoriResult.Failure(result.throwable)
            }
        }
        return SoriResult.Success(
            value = DefaultInputStream.create(
                config = config,
                trackStreams = result,
                mixerFactory = mixerFactory
            )
        )
    }

    companion object {
        @JvmStatic
        fun create(
            trackInputStreamFactory: TrackInputStream.TrackInputStreamFactory,
            audioMixerFactory: SolraLin.MixerFactory,
            effectorFactories: List<EffectorVertex.EffectorFactory>
        ): MultiTrackInputStreamFactory {
            return MultiTrackInputStreamFactory(
                trackInputStreamFactory = trackInputStreamFactory,
                mixerFactory = audioMixerFactory,
                effectorFactories = effectorFactories
            )
        }
    }
}
