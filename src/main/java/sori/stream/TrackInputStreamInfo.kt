package sori.stream

import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriTrack

/**
 * What a track's input stream is opened with: the track (and its index in the project), the PCM
 * layout, the project's length in frames, and its buffering (frames a buffer, buffers).
 */
data class TrackInputStreamInfo(
    val trackIndex: Int,
    val track: SoriTrack,
    val pcmInfo: SoriPcmInfo,
    val durationInFrame: Long,
    val frameSize: Int,
    val bufferCount: Int
)
