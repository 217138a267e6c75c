package app.share2

import app.content.type.ContentType

/**
 * Both getters return non-null values and feed ShareModelWrapper.
 */
interface Shareable {

    fun getShareData(): ShareData
    fun getShareType(): ContentType
}
