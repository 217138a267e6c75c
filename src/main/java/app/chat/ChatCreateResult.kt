/*
 * Wraps the comment returned by a create call; null when absent.
 */
package app.chat

import com.fasterxml.jackson.annotation.JsonProperty

data class ChatCreateResult(
    @JsonProperty("comment")
    val comment: ChatComment? = null
)
