/*
 * Model tagged with the NULL view type, carrying no data to bind.
 */
package com.naver.naveraudio.ads.components

import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

class NullHolderModel : ViewHolderModel() {
    override val viewType: HolderType = HolderType.NULL
}
