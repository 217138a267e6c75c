/*
 * Accepts a segment-and-more list model but binds nothing, so the item view stays as inflated.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import com.naver.naveraudio.ads.ViewHolder

class ContentsListWithSegmentAndMoreHolder(
    itemView: View
) : ViewHolder<ContentsListWithSegmentAndMoreModel>(itemView) {

    override fun bind(model: ContentsListWithSegmentAndMoreModel) {
    }
}
