package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The last chapter played of an audiobook. playTime and position are in seconds.
 */
data class AudioBookPlayHistoryVO(
    @JsonProperty("chapterNo") val chapterNo: Int = 0,
    @JsonProperty("chapterTitle") val chapterTitle: String? = null,
    @JsonProperty("playTime") val playTime: Double = 0.0,
    @JsonProperty("position") val position: Double = 0.0
) : KParcelable {

    val positionMs: Long
        get() = (position * 1000).toLong()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(chapterNo)
        parcel.writeString(chapterTitle)
        parcel.writeDouble(playTime)
        parcel.writeDouble(position)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator {
            AudioBookPlayHistoryVO(it.readInt(), it.readString(), it.readDouble(), it.readDouble())
        }
    }
}
