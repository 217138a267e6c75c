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
) : FFmpegFadeEffector(pcmInfo, targetOffsetRange, offset, length, FFmpegFadeEffector.a_2.OUT){

    companion object {
        /**
         * Resolved once; EffectFactory.getEffectorClass matches on this same value, so lookup by
         * name and getName agree.
         */
        private val NAME: String = SoriEffect.d.FADE_OUT.a()

        @JvmStatic
        fun getFadeOutName(): String {
            return NAME
        }
    }


    override fun getName(): String {
        return getFadeOutName()
    }
}
