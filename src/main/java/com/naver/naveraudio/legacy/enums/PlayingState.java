/*
 * Whether playback is currently stopped or playing.
 */
package com.naver.naveraudio.legacy.enums;

public enum PlayingState {
    STOP,
    PLAYING
}
