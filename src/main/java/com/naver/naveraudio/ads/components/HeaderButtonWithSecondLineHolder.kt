/*
 * Renders a two-line header model through data binding and reports any tap on the row as a header
 * click to the model's event delegator.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding2.HeaderButtonBinding2
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class HeaderButtonWithSecondLineHolder(itemView: View) : ViewHolder<HeaderButtonWithSecondLineModel>(itemView) {

    override fun bind(model: HeaderButtonWithSecondLineModel) {
        DataBindingUtil.bind<HeaderButtonBinding2>(itemView)?.apply {
            setHeaderModel(model)
        }

        // The url comes from the button, not from the model's link, so a null button sends a null
        // url; with no delegator set, the tap does nothing.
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
