/*
 * Defines the common Parcelable shape for bookmark models, each exposing its underlying Bookmark.
 */
package com.naver.naveraudio.legacy.popup.bookmark

import android.os.Parcelable
import com.naver.naveraudio.legacy.vo.Bookmark

interface BookmarkModel : Parcelable {
    val bookmark: Bookmark
}
