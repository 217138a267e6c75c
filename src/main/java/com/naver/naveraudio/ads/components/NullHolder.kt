/*
 * Placeholder row holder whose bind does nothing, leaving the inflated view as created.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import com.naver.naveraudio.ads.ViewHolder

class NullHolder(itemView: View) : ViewHolder<NullHolderModel>(itemView) {
    override fun bind(model: NullHolderModel) {
        // do nothing
    }
}
