/*
 * Defines a suspend API that loads waveform samples for a time range and preloads an audio file
 * into a destination file, each returning a SoriResult.
 */
package app.waveform

import androidx.annotation.FloatRange
import com.naver.sorieditor.model.SoriResult
import java.io.File

interface WaveformLoader {
    suspend fun loadWaveform(
        peakFile: File,
        startSec: Double,
        endSec: Double,
        count: Int,
        @FloatRange(from = 0.0, to = 2.0) volume: Float
    ): SoriResult<ShortArray>

    suspend fun preload(audioSource: File, destination: File): SoriResult<Int>
}
