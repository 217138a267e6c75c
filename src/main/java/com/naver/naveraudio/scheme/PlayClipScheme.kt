/*
 * Represents the playClip deep link for one clip of a channel, plus a seekTo position that goes
 * into the URI only when it is positive. The Parcel form is channelNo, clipNo and then seekTo as a
 * long, read back by CREATOR in the same order.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

/**
 * naveraudio://playClip?channelNo=<channelNo>&clipNo=<clipNo>
 */
data class PlayClipScheme(
        val channelNo: Int,
        val clipNo: Int,
        val seekTo: Long
) : AudioClipScheme("playClip") {

    companion object CREATOR : Parcelable.Creator<PlayClipScheme> {

        override fun createFromParcel(parcel: Parcel): PlayClipScheme {
            // Reads the two ints and then the long in the order writeToParcel wrote them.
            return PlayClipScheme(parcel.readInt(), parcel.readInt(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<PlayClipScheme?> = arrayOfNulls(size)
    }

    override fun toUri(): Uri {
        return Uri.Builder().scheme("naveraudio").authority("playClip")
                .appendQueryParameter("channelNo", channelNo.toString())
                .appendQueryParameter("clipNo", clipNo.toString())
                .appendQueryParameter("version", SchemeType.PLAY_CLIP.version.toString()).apply {
                    if (seekTo > 0) {
                        appendQueryParameter("seekTo", seekTo.toString())
                    }
                }.build()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order must match createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(channelNo)
        out.writeInt(clipNo)
        out.writeLong(seekTo)
    }
}
