/*
 * Holds PCM format constants, a stereo channel count and a 16-bit sample format, in a class that
 * cannot be instantiated.
 */
package com.naver.audioeditor.common;

/**
 * PCM 포맷 값
 */
public class ChangerFormat {

    public static final int CHANNEL_STEREO = 2;

    public static final int FORMAT_S16 = 16;

    private ChangerFormat() {
    }
}
