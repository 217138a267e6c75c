/*
 * Model for the duration selector row; the owner sets onBtnClick, which PlayingTimeSelectorHolder
 * invokes with the chosen value and its label.
 */
package com.naver.naveraudio.ads.components

import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel
import timer.NidRepository

data class PlayingTimeSelectorModel(
    var onBtnClick: ((NidRepository, String) -> Unit)? = null
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.PlayingTimeSelector
}
