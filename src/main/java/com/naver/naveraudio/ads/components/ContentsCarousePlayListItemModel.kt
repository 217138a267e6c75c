/*
 * Jackson-mapped data for one playlist card; contents has no default, so it must always be given,
 * and the holder shows at most its first three entries.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsCarousePlayListItemModel(
    @JsonProperty("title") var title: String? = "",
    @JsonProperty("image") var image: Image? = Image(),
    @JsonProperty("playLink") var playLink: String? = "",
    @JsonProperty("contents") var contents: ArrayList<ContentsCarousePlayListChildItemModel>
) : ViewHolderModel() {

    override val viewType: HolderType = HolderType.ContentsCarouselPlayListItem
}
