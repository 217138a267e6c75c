/*
 * Wraps the chapter records that arrive under the JSON key contents.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

class UserChaptersInfo {
    @JsonProperty("contents")
    var userChapterRecords: List<UserChapterRecord>? = null
}
