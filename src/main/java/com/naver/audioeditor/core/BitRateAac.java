/*
 * Lists the AAC output bitrates; transCodeAAC passes each constant's number to the native
 * transcoder.
 */
package com.naver.audioeditor.core;

/**
 * AAC bitrate type
 */
public enum BitRateAac {

    HIGH_QUALITY_192KBPS(192),
    MID_QUALITY_128KBPS(128),
    LOW_QUALITY_96KBPS(96),
    VW_QUALITY(16);

    private int bitRate;

    BitRateAac(int bitRate) {
        this.bitRate = bitRate;
    }

    int getBitRate() {
        return bitRate;
    }
}
