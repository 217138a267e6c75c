/*
 * Five voice filter choices; ordinals follow declaration order.
 */
package com.naver.audioeditor.core;

public enum VoiceFilterType {
    DEVIL,
    HELIUM,
    ROBOT,
    HEAVY,
    LIGHT
}
