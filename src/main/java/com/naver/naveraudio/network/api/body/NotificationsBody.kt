/*
 * Notification entry mapped by Jackson, with text, image, link and content id fields and its
 * badges as a list of strings, and every field declared non-null.
 */
package com.naver.naveraudio.network.api.body

import com.fasterxml.jackson.annotation.JsonProperty

data class NotificationsBody(
    @JsonProperty("title") val title: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("imageUrl") val imageUrl: String,
    @JsonProperty("content") val content: String,
    @JsonProperty("link") val link: String,
    @JsonProperty("badge") val badge: List<String>,
    @JsonProperty("contentsId") val contentsId: String
)
