/*
 * Immutable play item whose type defaults to LIVE and whose text and id fields all default to
 * empty strings.
 */
package app.audio.model

data class LivePlayListItem(
    override val playItemType: PlayItemType = PlayItemType.LIVE,
    override val title: String = "",
    override val subTitle: String = "",
    override val thumbnailUrl: String = "",
    override val contentsId: String = "",
    override val groupId: String = "",
    override val memberId: String = ""
) : PlayItem
