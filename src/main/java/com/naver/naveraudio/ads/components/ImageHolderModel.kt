/*
 * Holds an optional image URI for an Image row; unlike the other models here, it has no JSON
 * property annotations.
 */
package com.naver.naveraudio.ads.components

import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class ImageHolderModel(
    var imgUri: String? = null
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.Image
}
