/*
 * Represents the playClipCuration deep link, which names a curation, a channel and a clip by
 * number. toUri writes the three numbers as decimal strings plus a version. The Parcel form is the
 * three ints in a fixed order that writeToParcel and CREATOR must share.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

/**
 * naveraudio://playClipCuration?curationNo=<curationNo>&channelNo=<channelNo>&clipNo=<clipNo>
 */
data class PlayClipCurationScheme(
        val curationNo: Int,
        val channelNo: Int,
        val clipNo: Int
) : AudioClipScheme("playClipCuration") {

    companion object CREATOR : Parcelable.Creator<PlayClipCurationScheme> {

        override fun createFromParcel(parcel: Parcel): PlayClipCurationScheme {
            // Kotlin evaluates arguments left to right, so the three reads fill curationNo,
            // channelNo and clipNo in the same order writeToParcel wrote them.
            return PlayClipCurationScheme(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PlayClipCurationScheme?> = arrayOfNulls(size)
    }

    override fun toUri(): Uri {
        return Uri.Builder().scheme("naveraudio").authority("playClipCuration")
                .appendQueryParameter("curationNo", curationNo.toString())
                .appendQueryParameter("channelNo", channelNo.toString())
                .appendQueryParameter("clipNo", clipNo.toString())
                .appendQueryParameter("version", SchemeType.PLAY_CLIP_CURATION.version.toString())
                .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(curationNo)
        out.writeInt(channelNo)
        out.writeInt(clipNo)
    }
}
