package app.binding2

import com.naver.naveraudio.legacy.enums.EncodingOptionId

/**
 * One encoding a content is offered in; EncodingOptionSelector picks the app's default among them.
 */
interface EncodingOption {
    val encodingOptionId: EncodingOptionId?
}
