/*
 * Creates FFmpegTrackInputStream instances for the TrackInputStreamFactory interface and always
 * reports success. The companion's init loads the native library before the first factory exists.
 */
package sori.stream

import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.stream.FFmpegTrackInputStream

class FFmpegTrackInputStreamFactory private constructor(

) : TrackInputStream.TrackInputStreamFactory {

    override fun create(config: TrackInputStreamInfo): SoriResult<TrackInputStream> {
        return SoriResult.Success(
            FFmpegTrackInputStream.FACTORY.create(config)
        )
    }

    companion object {
        init {
            System.loadLibrary("sori-core-ffmpeg")
        }

        @JvmStatic
        fun create(
        ): FFmpegTrackInputStreamFactory {
            return FFmpegTrackInputStreamFactory(
            )
        }
    }
}
