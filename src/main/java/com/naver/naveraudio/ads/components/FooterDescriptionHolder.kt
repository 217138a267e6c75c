/*
 * Binds a footer description block, draws its rounded background in the model's color, and reports
 * taps on the whole item.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import app.databinding2.FooterDescriptionBinding
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import com.naver.naveraudio.ads.setRoundBackground

class FooterDescriptionHolder(itemView: View) :ViewHolder<FooterDescriptionModel>(itemView) {
    val binding = FooterDescriptionBinding.bind(itemView)
    override fun bind(model: FooterDescriptionModel) {
        with(binding) {
            setFooterModel(model)
            // Applies bgColor as a rounded background on the viewBg view, not on the root.
            viewBg.setRoundBackground(model.bgColor)
            binding.root.setOnClickListener {
                // The model's link is sent as is, tagged "content"; there is no null or empty
                // check here, unlike the content card holder.
                model.eventDelegator?.onEvent(ADSClickEvent(model.link, model.templateId, model.screen, "content"))
            }
        }
    }

}
