/*
 * Wraps the curation group list from the curationGroups field, starting as an empty list.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.CurationGroupVO

class CurationPlaylistResponse {
    @JsonProperty("curationGroups")
    val curationGroups = listOf<CurationGroupVO>()
}
