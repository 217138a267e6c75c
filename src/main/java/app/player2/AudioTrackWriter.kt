package app.player2

import android.media.AudioTrack

import app.audiobuffer.SoriBuffer

class AudioTrackWriter(
    private val player: StreamPlayer,
    private val track: AudioTrack,
    private val source: SoriBuffer,
) : (Int) -> Int {
    fun writeChunk(frames: Int): Int {
        val rawBuffer = source.rawBuffer
        // The frames were read into the channel views from the buffer's start; rawBuffer's own
        // position is left at its end by SoriBuffer, so it is rewound before the write.
        rawBuffer.clear()
        // Frames become bytes: 1024 frames at 4 bytes per frame writes 4096 bytes.
        val writeBytes = frames * player.bytesPerFrame
        return track.write(rawBuffer, writeBytes, AudioTrack.WRITE_BLOCKING)
    }

    override fun invoke(frames: Int): Int {
        return writeChunk(frames)
    }
}
