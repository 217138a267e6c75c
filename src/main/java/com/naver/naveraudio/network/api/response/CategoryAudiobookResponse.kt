/*
 * Holds one page of a category's audiobooks, using offset, limit and totalCount for paging;
 * audiobooks stays null when it is absent.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.AudiobookVO

data class CategoryAudiobookResponse(
    var categoryNo: Int = 0,
    var categoryName: String? = null,
    var offset: Int = 0,
    var limit: Int = 0,
    var totalCount: Int = 0,
    var audiobooks: List<AudiobookVO>? = null
)
