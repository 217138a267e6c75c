/*
 * Jackson-mapped page of a user's notifications; userId has no default, while the PagingCursor and
 * notifications list default to null.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import notification.MyNotificationModel
import app.audio.model.PagingCursor

data class MyNotificationResponse(
    @JsonProperty("userId")
    val userId: String,
    @JsonProperty("cursors")
    val cursors: PagingCursor? = null,
    @JsonProperty("notifications")
    val notifications: List<MyNotificationModel>? = null
)
