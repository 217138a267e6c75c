/*
 * Declares the Koin module that wires the audio stack. A shared waveform loader feeds the project
 * repository, and the FFmpeg track input, mixer and effect factories are combined into one
 * MediaStream factory that each new StreamPlayer receives. Every binding except the player is a
 * singleton.
 */
package app.di

import com.naver.sorieditor.waveform.PeakWaveformLoader
import app.effect.EffectFactory
import app.effector.EffectorVertex
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import app.player2.StreamPlayer
import solralin.FFmpegMixerFactory
import solralin.SolraLin
import project.storage.ProjectRepository
import sori.stream.FFmpegOutputStreamFactory
import sori.stream.FFmpegTrackInputStreamFactory
import sori.stream.MediaStream
import sori.stream.MultiTrackInputStreamFactory
import sori.stream.TrackInputStream
import app.waveform.WaveformLoader

private val module: Module = module {
    // Created once when the module is defined, so the WaveformLoader binding and ProjectRepository
    // share this same instance.
    val waveformLoader = PeakWaveformLoader()

    single<WaveformLoader> {
        waveformLoader
    }

    single {
        ProjectRepository(
            context = androidContext(),
            waveformLoader = waveformLoader
        )
    }

    /**
     * Core
     */
    single<TrackInputStream.TrackInputStreamFactory> { FFmpegTrackInputStreamFactory.create() }
    single<SolraLin.MixerFactory> { FFmpegMixerFactory.create() }
    single<EffectorVertex.EffectorFactory> { EffectFactory.create() }
    single { FFmpegOutputStreamFactory.create() }

    single<MediaStream.MediaStreamFactory> {
        // Each get() resolves a singleton above by its declared type, and the effect factory is
        // the only entry in the list.
        MultiTrackInputStreamFactory.create(
            trackInputStreamFactory = get(),
            audioMixerFactory = get(),
            effectorFactories = listOf(get())
        )
    }

    // This is a factory rather than a single, so each injection builds a new player.
    factory {
        StreamPlayer.create(
            context = androidContext(),
            streamFactory = get()
        )
    }
}

fun getModule(): Module = module
