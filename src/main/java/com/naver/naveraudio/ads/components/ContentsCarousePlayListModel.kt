/*
 * Jackson-mapped row of playlist cards; the empty default is handled by the holder's
 * start-position check.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsCarousePlayListModel(
    @JsonProperty("contents") var contents: ArrayList<ContentsCarousePlayListItemModel> = arrayListOf()
) : ViewHolderModel() {

    override val viewType: HolderType = HolderType.ContentsCarouselPlayList
}
