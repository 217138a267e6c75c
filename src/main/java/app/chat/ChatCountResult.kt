/*
 * Holds a combined count plus separate chat and reply counts, each defaulting to 0 when not
 * supplied.
 */
package app.chat

import com.fasterxml.jackson.annotation.JsonProperty

data class ChatCountResult(

    /**
     * 채팅/응답 수
     */
    @JsonProperty("count")
    val count: Int = 0,

    /**
     * 채팅 수
     */
    @JsonProperty("comment")
    val comment: Int = 0,

    /**
     * 응답 수
     */
    @JsonProperty("reply")
    val reply: Int = 0
)
