/*
 * Maps a profile JSON reply, reading rtn_msg into result and image_url into imageUrl.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

class NaverProfileResponse {
    @JsonProperty("rtn_msg")
    var result: String? = null
    var rtn_cd: String? = null
    @JsonProperty("nick_name")
    var nick_name: String? = null
    @JsonProperty("image_url")
    var imageUrl: String? = null
}
