/*
 * Immutable play item with every field required, holding only the PlayItem properties and no extra
 * state.
 */
package app.audio.model

data class SimplePlayListItem(
    override val playItemType: PlayItemType,
    override val title: String,
    override val subTitle: String,
    override val thumbnailUrl: String,
    override val contentsId: String,
    override val groupId: String,
    override val memberId: String
) : PlayItem
