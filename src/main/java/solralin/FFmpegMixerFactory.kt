/*
 * Supplies SolraLin mixers through FFmpegAudioMixer. The companion's init loads the native
 * sori-core-ffmpeg library before create() can build a factory.
 */
package solralin

import com.naver.sorieditor.mixer.FFmpegAudioMixer
import com.naver.sorieditor.model.SoriResult

class FFmpegMixerFactory private constructor(): SolraLin.MixerFactory {

    companion object {
        init {
            System.loadLibrary("sori-core-ffmpeg")
        }

        @JvmStatic
        fun create() = FFmpegMixerFactory()
    }

    override fun create(config: SolraLinConfig): SoriResult<SolraLin> =
        FFmpegAudioMixer.create(config)
}
