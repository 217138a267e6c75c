/*
 * Binds a ranking row through data binding. On a tap, it sends a click event for the model's link
 * with the one-based adapter position, then posts the model to its click event.
 */
package com.naver.naveraudio.ads.components

import android.view.View

import androidx.databinding.DataBindingUtil

import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

import app.databinding2.ContentsRankingBinding

class ContentsRankingHolder(itemView: View) : ViewHolder<ContentsRankingModel>(itemView) {
    override fun bind(model: ContentsRankingModel) {
        // Binding fails silently if the view has no ContentsRankingBinding layout.
        DataBindingUtil.bind<ContentsRankingBinding>(itemView)?.setRankingModel(model)

        itemView.setOnClickListener {
            model.eventDelegator?.onEvent(
                ADSClickEvent(
                    model.link,
                    model.templateId,
                    model.screen,
                    "content",
                    adapterPosition + 1
                )
            )
            // Posts only when a SingleLiveEvent was attached to the model, after the event has
            // been sent.
            model.clickedLiveData?.postValue(model)
        }
    }
}
