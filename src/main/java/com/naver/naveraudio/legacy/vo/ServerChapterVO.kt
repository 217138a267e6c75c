/*
 * Describes one chapter of a table of contents parsed from JSON. It sends the chapter number, the
 * title and the start time in seconds through an Android Parcel.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/**
 * 목차정보 VO
 */
data class ServerChapterVO(@JsonProperty("chapterNo")
                           var chapterNo: Int = 0,

                           @JsonProperty("chapterTitle")
                           var chapterTitle: String? = null,

                           @JsonProperty("startTime")
                           var startTime: Float = -1f
): Parcelable {

    /**
     * For example, 12.5 gives 12500, and the default of -1 gives -1000. Fractions of a millisecond
     * are cut off.
     */
    val startTimeMiliSec: Long
        get() = (this.startTime * 1000).toLong()

    /**
     * This field is declared outside the constructor, so equals, hashCode, copy and toString
     * ignore it. It is also not parceled, so a copy made from a Parcel has it null.
     */
    @JsonProperty("sections")
    var sections: List<JsonNode>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.chapterNo)
        out.writeString(this.chapterTitle)
        out.writeFloat(this.startTime)

    }

    internal class Creator : Parcelable.Creator<ServerChapterVO> {
        override fun createFromParcel(parcel: Parcel): ServerChapterVO {
            // Reads the fields in the order writeToParcel writes them: int, string, float.
            return ServerChapterVO(parcel.readInt(), parcel.readString(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<ServerChapterVO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerChapterVO> = Creator()
    }
}
