/*
 * Notice priority choices; their names match the noticePriority string in LatestNoticeParams,
 * which defaults to ALL.
 */
package com.naver.naveraudio.network.api.params

enum class NoticePriorityEnum {
    ALL,
    PINNED,
    EMERGENCY
}
