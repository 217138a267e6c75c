/*
 * Play item that also carries a numeric order, built from a PublishClipModel response through the
 * companion factory.
 */
package app.audio.model

import app.model2.PublishClipModel

data class OrderedPlayListItem(
    val order: Int,
    override val playItemType: PlayItemType,
    override val groupId: String,
    override val memberId: String,
    override val contentsId: String,
    override val title: String,
    override val subTitle: String,
    override val thumbnailUrl: String
) : PlayItem {
    companion object {
        /**
         * Passes response fields positionally in constructor order; the type comes from ro.author,
         * so an author string matching no typeName yields NONE.
         */
        fun fromResponse(ro: PublishClipModel): OrderedPlayListItem {
            return OrderedPlayListItem(
                ro.index,
                PlayItemType.fromTypeName(ro.author),
                ro.title,
                ro.subtitle,
                ro.description,
                ro.date,
                ro.thumbnail,
                ro.url
            )
        }
    }
}
