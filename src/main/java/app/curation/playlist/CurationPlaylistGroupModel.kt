/*
 * Pairs a group title with its items, each built from the source display objects in their original
 * order.
 */
package app.curation.playlist

import com.naver.naveraudio.legacy.vo.CurationGroupVO

data class CurationPlaylistGroupModel(
    val groupTitle: String,
    val items: List<CurationPlaylistItemModel>
){
    companion object GroupModelFactory {
        fun create(src: CurationGroupVO) = CurationPlaylistGroupModel(
            src.groupTitle,
            src.curationDisplays.map {
                CurationPlaylistItemModel.create(it)
            }
        )
    }
}
