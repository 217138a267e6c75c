/*
 * Declares a player's states and the callbacks it reports through: decoded audio frames, whether
 * the media has video and audio and its size, state changes, and the position in seconds.
 */
package com.navercorp.vtech.broadcast.media;

import java.nio.ByteBuffer;

public interface ISimpleMediaPlayer {
    enum PlayerStates {
        Stop, Loaded, Play, Pause, Seek, PreviewSeek
    }

    interface OnSimpleMediaPlayerListener {
        void onAudioFrameAvailable(int channelCount, ByteBuffer samples, int sizeInBytes, int sampleRate, int pts);

        void onMediaChanged(boolean isVideo, boolean isAudio, int width, int height);

        void onStateChanged(PlayerStates state);

        void onPosition(long posSec);
    }
}
