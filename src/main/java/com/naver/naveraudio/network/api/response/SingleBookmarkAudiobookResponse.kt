/*
 * Describes a bookmarked audiobook chapter and decides whether it can be played, which holds when
 * it is free or the user owns a right to it.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.UserRightVO
import com.naver.naveraudio.network.api.response.model.FreePeriodApiModel

data class SingleBookmarkAudiobookResponse(
    val audiobookId: String = "",
    val audiobookTitle: String? = null,
    val chapterNo: Int = 0,
    val chapterTitle: String? = null,
    val displayOrder: Int = 0,
    val description: String? = null,
    val imageUrl: String? = null,
    val playTime: Int = 0,
    val audioId: String? = null,
    val userId: String? = null,
    val approvalTimestamp: Long = 0,
    val modifyTimestamp: Long = 0,
    val bookmark: Bookmark? = null,
    val userRights: List<UserRightVO>? = null,

    val saleType: String = "PAID",
    val freePeriod: FreePeriodApiModel? = null
) {
    /**
     * True when any free period is attached or saleType is exactly FREE; an omitted saleType
     * defaults to PAID, so only the free period can then make this true.
     */
    fun isFree(): Boolean {
        return isFreePeriod || (saleType == "FREE")
    }

    val isFreePeriod: Boolean
        get() = freePeriod != null

    /**
     * A paid item with null or empty userRights, or with no right reporting own permission, gives
     * false.
     */
    val isValid: Boolean
        get() = isFree() || userRights?.firstOrNull { it.hasOwnPermission() } != null
}
