package com.naver.naveraudio.player.service;

import androidx.annotation.Nullable;

/**
 * The clip server's audio entry of one audiobook chapter: its audio platform id, and whether only
 * a sample of it may be played.
 */
public class AudiobookChapter {

    private String audioId;
    private boolean sample;

    @Nullable
    public String getAudioId() {
        return audioId;
    }

    public boolean isSample() {
        return sample;
    }
}
