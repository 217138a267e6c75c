/*
 * Assembles the native stream config from TrackInputStreamInfo, converting the track and PCM info
 * through NativeMapper at the stream's sample rate.
 */
package com.naver.sorieditor.model

import sori.stream.TrackInputStreamInfo

internal object TrackInputStreamConfigConverter {

    /**
     * The buffer size in frames is frameSize times bufferCount, so 1024 and 4 give 4096; duration
     * and frameSize pass through unchanged.
     */
    fun toNativeTrackInputStreamConfig(config: TrackInputStreamInfo): NativeTrackInputStreamConfig =
        NativeTrackInputStreamConfig(
            track = NativeMapper.toNativeTrack(config.track, config.trackIndex, config.pcmInfo.sampleRate),
            pcmInfo = NativeMapper.toNativePcmInfo(config.pcmInfo),
            duration = config.durationInFrame,
            frameSize = config.frameSize,
            bufferSizeInFrame = config.frameSize * config.bufferCount,
        )
}
