/*
 * Jackson-mapped wrapper whose "groups" list stays null when the property is absent.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class LastPlayedGroupsResponse(
    @JsonProperty("groups")
    val groups: List<GroupsItem>? = null
)
