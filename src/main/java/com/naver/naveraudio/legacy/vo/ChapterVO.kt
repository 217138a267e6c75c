/*
 * Holds one chapter of an episode, bound from JSON by Jackson through the no-arg constructor and
 * property names, and passes it between Android components as a Parcelable. The parcel side
 * carries only the first-chapter flag and the title, and writeToParcel and the Parcel constructor
 * must handle them in the same order.
 */
package com.naver.naveraudio.legacy.vo

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Chapter Object
 */
class ChapterVO : Parcelable {
    /** 첫번째 멘트 여부  */
    @JsonProperty("isFirstChapter")
    var isFirstChapter: Boolean = false

    /** 멘트 이름  */
    @JsonProperty("chapterTitle")
    var chapterTitle: String? = null

    /**멘트 내용  */
    @JsonProperty("chapterContentList")
    var chapterContentList: List<ChapterContent>? = null

    /** 멘트 시작 시간  */
    @JsonProperty("startTimeMilliSec")
    @set:JvmName("setStartTimeMiliSec")
    var startTimeMilliSec: Long = 0
    override fun toString(): String {
        return ("ChapterVO{" +
                "isFirstChapter=" + isFirstChapter +
                ", chapterTitle='" + chapterTitle + '\'' +
                ", chapterContentList=" + chapterContentList +
                ", startTimeMiliSec=" + startTimeMilliSec +
                '}')
    }

    constructor() : super()
    /**
     * Reads the flag byte, then the title, mirroring writeToParcel; chapterContentList and
     * startTimeMilliSec keep their defaults, null and 0.
     */
    constructor(`in`: Parcel) : this() {
        // Any non-zero byte reads as true, matching the 1 or 0 written below.
        isFirstChapter = `in`.readByte().toInt() != 0
        chapterTitle = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isFirstChapter) 1 else 0).toByte())
        dest.writeString(chapterTitle)
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<ChapterVO> {
        override fun createFromParcel(`in`: Parcel): ChapterVO {
            return ChapterVO(`in`)
        }

        override fun newArray(size: Int): Array<ChapterVO?> {
            return arrayOfNulls(size)
        }
    }
}
