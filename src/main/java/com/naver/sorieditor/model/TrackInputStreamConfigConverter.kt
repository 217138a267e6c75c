package com.naver.sorieditor.model

import sori.stream.TrackInputStreamInfo

internal object TrackInputStreamConfigConverter {

    fun toNativeTrackInputStreamConfig(config: TrackInputStreamInfo): NativeTrackInputStreamConfig =
        NativeTrackInputStreamConfig(
            track = NativeMapper.toNativeTrack(config.track, config.trackIndex, config.pcmInfo.sampleRate),
            info = NativeMapper.toNativePcmInfo(config.pcmInfo),
            sampleCountIn100ms = config.sampleCountIn100ms,
            timeoutInMicrosecondsUntilFilled = config.timeoutInMicrosecondsUntilFilled,
            startTimeInSamples = config.startTimeInSamples,
        )
}
