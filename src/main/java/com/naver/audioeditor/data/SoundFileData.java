/*
 * Immutable pair of a sound file's size and its duration in milliseconds.
 */
package com.naver.audioeditor.data;

public class SoundFileData {

    public final long fileSize;

    public final long durationMilliSeconds;

    public SoundFileData(long inFileSize, long inDuration) {
        fileSize = inFileSize;
        durationMilliSeconds = inDuration;
    }

}
