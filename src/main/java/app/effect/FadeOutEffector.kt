/*
 * A fade-out effector that passes its constructor arguments straight to FFmpegFadeEffector with
 * FadeType.OUT. Its name is the FADE_OUT effect name, the same string EffectFactory compares names
 * against when resolving the class.
 */
package app.effect

import com.naver.sorieditor.filter.FFmpegFadeEffector
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriOffsetRange
import com.naver.sorieditor.model.SoriPcmInfo

class FadeOutEffector(
    pcmInfo: SoriPcmInfo,
    targetOffsetRange: SoriOffsetRange,
    offset: Long,
    length: Long
) : FFmpegFadeEffector(pcmInfo, targetOffsetRange, offset, length, FFmpegFadeEffector.FadeType.OUT){

    companion object {
        private val NAME: String = SoriEffect.Type.FADE_OUT.effectName

        @JvmStatic
        fun getFadeOutName(): String {
            return NAME
        }
    }


    override val name: String
        get() = getFadeOutName()
}
