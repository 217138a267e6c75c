/*
 * Jackson-mapped response holding a single flag for marketing agreement.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketingAgreementResponse(
    @JsonProperty("isMarketingAgreement")
    val isMarketingAgreement:Boolean
)
