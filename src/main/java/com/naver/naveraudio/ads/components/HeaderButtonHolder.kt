/*
 * Renders a HeaderButtonModel through data binding and turns the whole row into a header click
 * target that reports to the model's event delegator.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding2.HeaderButtonBinding3
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class HeaderButtonHolder(itemView: View) : ViewHolder<HeaderButtonModel>(itemView) {

    override fun bind(model: HeaderButtonModel) {
        DataBindingUtil.bind<HeaderButtonBinding3>(itemView)?.apply {
            setHeaderButtonModel(model)
        }

        // The listener is replaced on each bind and reads the model only when tapped; it sends the
        // button's link rather than the model's own link, so a null button gives a null url, and a
        // null delegator sends nothing.
        itemView.setOnClickListener {
            model.eventDelegator?.onEvent(
                ADSClickEvent(
                    url = model.button?.link,
                    templateId = model.templateId,
                    screenName = model.screen,
                    componentName = "header"
                )
            )
        }
    }
}
