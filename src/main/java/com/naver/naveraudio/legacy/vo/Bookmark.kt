/*
 * Holds one bookmark record that Jackson fills from JSON and that Android can pass between
 * components as a Parcelable. The parcel constructor must read the five fields in exactly the
 * order writeToParcel writes them, because a Parcel stores values without names.
 */
package com.naver.naveraudio.legacy.vo

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Bookmark(
    @field:JsonProperty("bookmarkNo")
    var bookmarkNo: Int = 0,
    @field:JsonProperty("bookmarkTime")
    var bookmarkTime: Int = 0,
    @field:JsonProperty("description")
    var description: String? = null,
    @field:JsonProperty("registTimestamp")
    var registTimestamp: Long = 0,
    @field:JsonProperty("modifyTimestamp")
    var modifyTimestamp: Long = 0
) : Parcelable {

    /**
     * Rebuilds a bookmark from a parcel by reading Int, Int, String, Long, Long, the same sequence
     * writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        bookmarkNo = parcel.readInt(),
        bookmarkTime = parcel.readInt(),
        description = parcel.readString(),
        registTimestamp = parcel.readLong(),
        modifyTimestamp = parcel.readLong()
    )

    /**
     * Multiplies bookmarkTime by 1000 in Int arithmetic, so 90 gives 90000.
     */
    fun getBookmarkTimeMs() = bookmarkTime * 1000

    /** The same time in milliseconds as a Long, which does not overflow. */
    val bookmarkTimeMs: Long
        /**
         * The JvmName rename keeps this getter from clashing on the JVM with the
         * getBookmarkTimeMs() function above.
         */
        @JvmName("bookmarkTimeMsLong") get() = bookmarkTime * 1000L

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bookmarkNo)
        dest.writeInt(bookmarkTime)
        dest.writeString(description)
        dest.writeLong(registTimestamp)
        dest.writeLong(modifyTimestamp)
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<Bookmark> {
        override fun createFromParcel(parcel: Parcel): Bookmark {
            return Bookmark(parcel)
        }

        override fun newArray(size: Int): Array<Bookmark?> {
            return arrayOfNulls(size)
        }
    }

}
