/*
 * Requests from a recording view: record, play, stop, seek or start over.
 */
package com.naver.audioeditor.ui;

public interface RecordingUserActionListener {
    void newRecording();

    void startPlaying();

    void stopPlaying();

    void startRecording();

    void stopRecording();

    void seekTo(int currentMillis);
}
