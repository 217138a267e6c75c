/*
 * Flattens one curation display object into the fields the playlist grid reads, copying each field
 * directly. picked is kept outside the constructor, so the equality used by the adapter's diff
 * ignores pick state.
 */
package app.curation.playlist

import com.naver.naveraudio.legacy.vo.CurationDisplayVO
import com.naver.naveraudio.legacy.vo.CurationItemVO

data class CurationPlaylistItemModel(
    val curationNo: Int = 0,
    val curationGroupId: String,
    val uiTemplateType: PlaylistType,
    val shortTitle: String?,
    val bgColor: String?,
    val imageUrl: String?,
    val subText: String?,
    val subImageUrl: String?,
    val curation: CurationItemVO,
) {
    // Not part of equals/hashCode/toString
    var picked: Boolean = false

    companion object ItemModelFactory {
        fun create(src: CurationDisplayVO) = CurationPlaylistItemModel(
            curationNo = src.curationNo,
            curationGroupId = src.curationGroupId,
            uiTemplateType = src.uiTemplateType,
            shortTitle = src.shortTitle,
            bgColor = src.bgColor,
            imageUrl = src.imageUrl,
            subText = src.subText,
            subImageUrl = src.subImageUrl,
            curation = src.curation,
        ).apply {
            // picked has to be set after construction because it is a body property, and it starts
            // from the server's isPicked.
            picked = src.isPicked
        }
    }
}
