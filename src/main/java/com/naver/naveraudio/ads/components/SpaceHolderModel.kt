/*
 * Carries the spacer height that SpaceHolder applies, tagged with the Space view type.
 */
package com.naver.naveraudio.ads.components

import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

class SpaceHolderModel(val height: Int, val depth: Int) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.Space
}
