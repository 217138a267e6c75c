/*
 * Concrete AudioEffectParams subclass that adds no fields or behaviour.
 */
package com.naver.playback.effect;

public class PanEffectParams extends AudioEffectParams {

}
