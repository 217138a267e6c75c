package app.encoding

import app.audio.encoding.AudioEncodingOptions
import app.binding2.EncodingOption

/**
 * 인코딩 옵션 선택 담당
 *
 * Android Audio 에서는 [AudioEncodingOptions.defaultEncoding]을 사용.
 * 일치하는 옵션이 없으면 첫 번째 옵션을 사용.
 */
object EncodingOptionSelector {

    /**
     * The first option matching the default encoding wins. With no match, an empty list throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun <T : EncodingOption> selectEncodingOption(list: List<T>): T {
        return list.find { it.encodingOptionId == AudioEncodingOptions.defaultEncoding }
            ?: list[0]
    }
}
