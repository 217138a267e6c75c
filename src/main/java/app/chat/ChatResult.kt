/*
 * Holds one page of comments with its count and paging data; all three fields are nullable.
 */
package app.chat

import com.fasterxml.jackson.annotation.JsonProperty

data class ChatResult(
    @JsonProperty("count")
    val count: ChatCount? = null,
    @JsonProperty("commentList")
    val commentList: List<ChatComment>? = null,
    @JsonProperty("pageModel")
    val pageModel: ChatPageModel? = null
)
