/*
 * Single internal entry point for turning Kotlin model objects into their native counterparts.
 * Each method only forwards to a dedicated converter object.
 */
package com.naver.sorieditor.model

import sori.stream.TrackInputStreamInfo

internal object NativeMapper {

    fun toNativeTrackInputStreamConfig(config: TrackInputStreamInfo): NativeTrackInputStreamConfig =
        TrackInputStreamConfigConverter.toNativeTrackInputStreamConfig(config)

    fun toNativePcmInfo(info: SoriPcmInfo): NativePcmInfo =
        PcmInfoNativeConverter.toNativePcmInfo(info)

    /**
     * sampleRate is needed because the converter turns segment times in seconds into sample
     * counts.
     */
    fun toNativeTrack(track: SoriTrack, trackIndex: Int, sampleRate: Int): NativeTrack =
        TrackNativeConverter.toNativeTrack(track, trackIndex, sampleRate)

    fun toNativeSegment(segment: SoriSegment, sampleRate: Int): NativeSegment =
        TrackNativeConverter.toNativeSegment(segment, sampleRate)
}
