/*
 * Request body that sets a notification's read flag, sent by Jackson as isRead.
 */
package com.naver.naveraudio.network.api.body

import com.fasterxml.jackson.annotation.JsonProperty

data class NotificationPatchBody (
    @JsonProperty("isRead") val isRead: Boolean
)
