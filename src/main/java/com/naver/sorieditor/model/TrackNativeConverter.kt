/*
 * Converts tracks and their segments to native form, turning each second-based time range into a
 * pair of sample positions at the given sample rate.
 */
package com.naver.sorieditor.model

import kotlin.math.round

internal object TrackNativeConverter {

    fun toNativeTrack(track: SoriTrack, trackIndex: Int, sampleRate: Int): NativeTrack =
        NativeTrack(
            index = trackIndex,
            segments = track.segments.map { segment ->
                toNativeSegment(segment, sampleRate)
            }.toTypedArray()
        )

    fun toNativeSegment(segment: SoriSegment, sampleRate: Int): NativeSegment =
        NativeSegment(
            audioFileName = segment.audioFileName,
            sourceTimeRange = toSamples(segment.sourceTimeRange, sampleRate),
            targetTimeRange = toSamples(segment.targetTimeRange, sampleRate),
        )

    /**
     * Yields [start, end] in samples, each rounded to the nearest integer with ties to even; for
     * example, 1.5 s to 2.0 s at 44100 Hz gives [66150, 88200].
     */
    private fun toSamples(range: SoriTimeRange, sampleRate: Int): LongArray =
        LongArray(2) { index ->
            when (index) {
                0 -> (round(range.start * sampleRate)).toLong()
                else -> (round(range.end * sampleRate)).toLong()
            }
        }
}
