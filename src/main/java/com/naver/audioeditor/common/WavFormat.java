package com.naver.audioeditor.common;

import android.media.AudioFormat;

/**
 * Audio 처리 시 사용되는 .wav 포맷에 대한 설정 값
 */
public class WavFormat {

    /**
     * With 16-bit samples and 2 channels, 44100 Hz gives 176400 bytes per second.
     */
    public static final int SAMPLE_RATE = 44100;

    public static final int SAMPLE_BIT_DEPTH = 16;

    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 스테레오 입력 채널 설정
     */
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;

    /**
     * Must agree with CHANNEL_CONFIG, which is stereo.
     */
    public static final int CHANNEL_NUM = 2;

    private WavFormat() {
    }
}
