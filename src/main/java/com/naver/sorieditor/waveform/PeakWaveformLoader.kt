/*
 * Binds the native JNI implementations of the preload and load hooks declared by
 * FFmpegWaveformLoader, running on Dispatchers.Default unless another dispatcher is passed.
 */
package com.naver.sorieditor.waveform

import androidx.annotation.FloatRange
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.waveform.FFmpegWaveformLoader

class PeakWaveformLoader(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : FFmpegWaveformLoader(dispatcher) {

    external override fun nativePreload(srcPath: String, dstPath: String, baseTimeMillis: Int): Int

    /**
     * The volume range annotation is only a lint hint; nothing here enforces it at runtime.
     */
    external override fun nativeLoad(
        peakPath: String,
        startMillis: Long,
        endMillis: Long,
        count: Int,
        baseTimeMillis: Int,
        @FloatRange(from = 0.0, to = 2.0) volume: Float
    ): ShortArray

}
