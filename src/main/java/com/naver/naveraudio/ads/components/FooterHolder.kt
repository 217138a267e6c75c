/*
 * Fills a text row from a FooterModel by writing its first footer line into the description view.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import app.databinding2.TextDescriptionBinding
import com.naver.naveraudio.ads.ViewHolder

class FooterHolder(itemView: View) : ViewHolder<FooterModel>(itemView) {
    /**
     * Bound once when the holder is built, so every later bind call reuses the same views.
     */
    val binding: TextDescriptionBinding = TextDescriptionBinding.bind(itemView)
    override fun bind(model: FooterModel) {
        binding.apply {
            descriptionText.text = model.footerLine1
        }
    }
}
