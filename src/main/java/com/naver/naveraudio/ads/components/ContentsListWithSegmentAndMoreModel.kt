/*
 * Has no fields and only reports the segment-and-more list holder type, which drives view
 * selection.
 */
package com.naver.naveraudio.ads.components

import androidx.annotation.Keep
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

@Keep
class ContentsListWithSegmentAndMoreModel : ViewHolderModel() {
    override val viewType = HolderType.ContentsListWithSegmentAndMore
}
