package com.naver.audioeditor.core;

import android.media.AudioFormat;

//녹음을 담당한다.
//읽기 로직은 부모 클래스에 존재한다. 
public class MonoRecorder extends RecordingEngine {

    /**
     * Records single-channel input; startedPosition and sampleRate pass straight to
     * RecordingEngine.
     */
    public MonoRecorder(int startedPosition, int sampleRate) {
        super(startedPosition, AudioFormat.CHANNEL_IN_MONO, sampleRate);
    }
}
