/*
 * Mutable holder for a nullable list of chapter groups, null until assigned.
 */
package com.naver.naveraudio.network.api.response

class LastPlayedChapterGroupsResponse {
    var groups: List<AudiobookChapterGroupItem>? = null
}
