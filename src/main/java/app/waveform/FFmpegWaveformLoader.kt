/*
 * Loads waveform samples from peak files, and builds those peak files, through native functions
 * that subclasses bind. The native library is loaded once, when the class is first initialised.
 * Both suspend methods switch to the injected dispatcher, validate their files, and then call
 * native code. Any thrown error, including a validation failure, is returned as SoriResult.Failure
 * rather than thrown. Seconds are converted to whole milliseconds before loading, and both native
 * calls receive a base time of 10 ms.
 */
package app.waveform

import androidx.annotation.FloatRange
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.toThrowable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.roundToLong

abstract class FFmpegWaveformLoader(
    @JvmField val dispatcher: CoroutineDispatcher
) : WaveformLoader {
    companion object {
        init {
            System.loadLibrary("sori-core-ffmpeg")
        }
    }

    override suspend fun loadWaveform(
        peakFile: File,
        startSec: Double,
        endSec: Double,
        count: Int,
        @FloatRange(from = 0.0, to = 2.0) volume: Float
    ): SoriResult<ShortArray> = withContext(dispatcher) {
        try {
            require(peakFile.isFile) { "'peakFile' must be a 'normal' file, not a directory." }
            require(peakFile.isAbsolute) { "peakFile's abstract pathname is not absolute." }
            // Start must be zero or more and strictly before end, so an equal start and end fail
            // here.
            require(0.0 <= startSec && startSec < endSec) { "Invalid time range. $startSec ~ $endSec" }

            // Rounds to the nearest millisecond; for example, 2.5004 s becomes 2500 ms.
            val startMills = (startSec * 1000.0).roundToLong()
            val endMills = (endSec * 1000.0).roundToLong()
            val waveform = nativeLoad(peakFile.absolutePath, startMills, endMills, count, 10, volume)
            // A null or empty array from native code is treated as a failure.
            check(waveform != null && waveform.isNotEmpty()) { "Failed to load." }
            SoriResult.Success(waveform)
        } catch (e: Throwable) {
            SoriResult.Failure(e)
        }
    }

    override suspend fun preload(audioSource: File, destination: File): SoriResult<Int> = withContext(dispatcher) {
            try {
                require(audioSource.isFile && audioSource.exists()) { "Invalid input file. ${audioSource.absolutePath}" }
                require(destination.parentFile?.exists() == true) { "The parent directory of the target file does not exist." }
                val resultCode = nativePreload(audioSource.absolutePath, destination.absolutePath, 10).apply {
                    // The native code is mapped to a status. If that status yields a throwable, it
                    // is thrown and caught below as a Failure; otherwise the raw code becomes the
                    // Success value.
                    SoriResult.StatusCode.fromNativeCode(this).toThrowable("Failed to preload.")?.let { throw it }
                }
                SoriResult.Success(resultCode)
            } catch (e: Throwable) {
                SoriResult.Failure(e)
            }
        }

    abstract fun nativeLoad(
        peakPath: String,
        startMillis: Long,
        endMillis: Long,
        count: Int,
        baseTimeMillis: Int,
        @FloatRange(from = 0.0, to = 2.0) volume: Float
    ): ShortArray?

    abstract fun nativePreload(
        srcPath: String,
        dstPath: String,
        baseTimeMillis: Int
    ): Int
}
