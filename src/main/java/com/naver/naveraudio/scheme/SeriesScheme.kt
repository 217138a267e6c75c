/*
 * Identifies a series within a channel and exposes it in three forms: a URI, a Parcel holding the
 * two ints in order, and queryParams. queryParams carries the same channelNo and seriesNo keys as
 * the URI but no version.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

data class SeriesScheme(
    val channelNo: Int,
    val seriesNo: Int,
) : KakaoLinkTargetScheme(host = "series") {

    override fun toUri(): Uri = Uri.Builder()
        .scheme("naveraudio")
        .authority("series")
        .appendQueryParameter("channelNo", channelNo.toString())
        .appendQueryParameter("seriesNo", seriesNo.toString())
        .appendQueryParameter("version", SchemeType.SERIES.version.toString())
        .build()

    class ParcelCreator : Parcelable.Creator<SeriesScheme> {
        override fun createFromParcel(parcel: Parcel): SeriesScheme = SeriesScheme(
            channelNo = parcel.readInt(),
            seriesNo = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<SeriesScheme?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(channelNo)
        parcel.writeInt(seriesNo)
    }

    /**
     * The map is built fresh on each access from the decimal forms of the ints. For example,
     * channelNo 3 and seriesNo 12 give {"channelNo":"3","seriesNo":"12"}.
     */
    override val queryParams: Map<String, String> get() = mapOf(
        "channelNo" to channelNo.toString(),
        "seriesNo" to seriesNo.toString()
    )

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeriesScheme> = ParcelCreator()
    }
}
