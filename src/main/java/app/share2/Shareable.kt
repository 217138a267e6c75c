/*
 * Lets a model expose its ShareData and content types for sharing.
 */
package app.share2

import app.content.type.ContentType
import content2.ShareContentType

interface Shareable {

    val shareData: ShareData
    val shareType: ContentType
    val shareContentType: ShareContentType
}
