/*
 * Holds the contents, group and member IDs of a play record as fixed strings bound from JSON.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class SimplePlayRecordId(
        @JsonProperty("contentsId")
        override val contentsId: String,

        @JsonProperty("groupId")
        override val groupId: String,

        @JsonProperty("memberId")
        override val memberId: String
) : PlayRecordIdProvider
