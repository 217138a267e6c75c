package sori.stream

import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject

/**
 * What a media stream is opened for: the project to mix, its PCM format, the frames read at a
 * time and the frames the ring buffer holds.
 */
data class StreamRequest(
    val project: SoriProject,
    val pcmInfo: SoriPcmInfo,
    val readFrameSize: Int,
    val ringbufferFrameSize: Int
)
