/*
 * Serves FFmpegOutputStream instances through the AudioOutputStream.OutputStreamFactory interface
 * and always reports success. The native library is loaded when the companion is first
 * initialized, before any instance exists.
 */
package sori.stream

import audiostream.AudioOutputStream
import audiostream.AudioOutputStreamInfo
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.stream.FFmpegOutputStream

class FFmpegOutputStreamFactory private constructor(

) : AudioOutputStream.OutputStreamFactory {

    override fun create(config: AudioOutputStreamInfo): SoriResult<AudioOutputStream> =
        SoriResult.Success(FFmpegOutputStream.FACTORY.create(config))

    companion object {
        init {
            // Runs once per class load, so the native code is present before FFmpegOutputStream is
            // used.
            System.loadLibrary("sori-core-ffmpeg")
        }

        @JvmStatic
        fun create(): FFmpegOutputStreamFactory = FFmpegOutputStreamFactory()

        /** create() under the names the render callers use. */
        @JvmStatic
        fun defaultFactory(): FFmpegOutputStreamFactory = create()

        @JvmStatic
        fun defaultInstance(): FFmpegOutputStreamFactory = create()
    }
}
