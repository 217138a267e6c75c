package sori.stream

import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.stream.FFmpegOutputStream

class FFmpegOutputStreamFactory private constructor(

) : DialogManager2.OutputStreamFactory {

    override fun create(config: DownloadErrors): SoriResult<FFmpegOutputStream> =
        SoriResult.Success(FFmpegOutputStream.FACTORY.create(config))

    companion object {
        init {
            // Runs once, on first use of the companion; create() is the only way in, so the
            // library is loaded before any instance exists.
            System.loadLibrary("sori-core-ffmpeg")
        }

        @JvmStatic
        fun create(): FFmpegOutputStreamFactory = FFmpegOutputStreamFactory()
    }
}
