/*
 * Holds chat counters by kind; each defaults to 0, so an instance can be created with no
 * arguments.
 */
package app.chat

import com.fasterxml.jackson.annotation.JsonProperty

data class ChatCount(

    /**
     * 채팅 수
     */
    @JsonProperty("comment")
    val comment: Int = 0,

    /**
     * 응답 개수
     */
    @JsonProperty("reply")
    val reply: Int = 0,

    /**
     * 노출 개수
     */
    @JsonProperty("exposeCount")
    val exposeCount: Int = 0,

    /**
     * 총개수
     */
    @JsonProperty("total")
    val total: Int = 0
)
