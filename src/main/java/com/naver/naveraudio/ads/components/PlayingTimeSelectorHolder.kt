/*
 * Binds a row of six duration buttons, each passing a NidRepository constant and a readable label
 * to the model's onBtnClick callback. A tap does nothing while the model has no callback.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import app.databinding2.SleepTimerBinding
import com.naver.naveraudio.ads.ViewHolder
import timer.NidRepository

class PlayingTimeSelectorHolder(itemView: View) : ViewHolder<PlayingTimeSelectorModel>(itemView) {
    val binding = SleepTimerBinding.bind(itemView)

    override fun bind(model: PlayingTimeSelectorModel) {
        // Listeners are set again on every bind, so a recycled row always calls the callback of
        // the model bound last.
        binding.btn5min.setOnClickListener {
            model.onBtnClick?.invoke(NidRepository.MIN_5, "5 minute")
        }

        binding.btn15min.setOnClickListener {
            model.onBtnClick?.invoke(NidRepository.MIN_15, "15 minute")
        }

        binding.btn30min.setOnClickListener {
            model.onBtnClick?.invoke(NidRepository.MIN_30, "30 minute")
        }

        binding.btn45min.setOnClickListener {
            model.onBtnClick?.invoke(NidRepository.MIN_45, "45 minute")
        }

        binding.btn60min.setOnClickListener {
            model.onBtnClick?.invoke(NidRepository.MIN_60, "1 hour")
        }

        binding.btnOver60min.setOnClickListener {
            model.onBtnClick?.invoke(NidRepository.MIN_OVER_60, "over 1 hour")
        }
    }
}
