/*
 * Carries no data; it exists only to report its view type.
 */
package com.naver.naveraudio.ads.components

import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

class EnterpriseInfoModel : ViewHolderModel() {

    override val viewType: HolderType = HolderType.EnterpriseInfo

}
