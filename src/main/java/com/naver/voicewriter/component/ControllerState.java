/*
 * Lists the stages a voice-writer controller moves through.
 */
package com.naver.voicewriter.component;

enum ControllerState {
    PREPARING,
    READY,
    RECORDING,
    PROCESSING,
    AUDIO_CONTROLLING,
    REGISTERING,
}
