/*
 * Binds a blank spacer row by setting the item view's layout height to the model's height, so one
 * holder serves gaps of any size.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.naver.naveraudio.ads.ViewHolder

class SpaceHolder(itemView: View) : ViewHolder<SpaceHolderModel>(itemView) {
    override fun bind(model: SpaceHolderModel) {
        itemView.updateLayoutParams<ViewGroup.LayoutParams> {
            height = model.height
        }
    }
}
