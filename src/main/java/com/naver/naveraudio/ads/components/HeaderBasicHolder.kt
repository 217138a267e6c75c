/*
 * Shows a HeaderBasicModel's first headline in the title view, using a binding created once when
 * the holder is built.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import app.databinding2.TitleBinding
import com.naver.naveraudio.ads.ViewHolder

class HeaderBasicHolder(itemView: View) : ViewHolder<HeaderBasicModel>(itemView) {
    val binding: TitleBinding = TitleBinding.bind(itemView)
    override fun bind(model: HeaderBasicModel) {
        binding.titleView.text = model.headLine1
    }
}
