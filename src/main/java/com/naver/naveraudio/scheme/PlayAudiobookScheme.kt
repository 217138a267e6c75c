/*
 * Represents the playAudiobook deep link for one audiobook id. toUri emits the id and a version
 * from SchemeType.PLAY_AUDIOBOOK, and the Parcel form is the id alone, which CREATOR reads back.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

/**
 * naveraudio://playAudiobook?audiobookId=<audiobookId>
 */
data class PlayAudiobookScheme(
        val audiobookId: String
) : AudioClipScheme("playAudiobook") {

    companion object CREATOR : Parcelable.Creator<PlayAudiobookScheme> {

        override fun createFromParcel(parcel: Parcel): PlayAudiobookScheme {
            // !! throws if the Parcel holds a null string in this slot.
            return PlayAudiobookScheme(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlayAudiobookScheme?> = arrayOfNulls(size)
    }

    override fun toUri(): Uri {
        return Uri.Builder().scheme("naveraudio").authority("playAudiobook")
                .appendQueryParameter("audiobookId", audiobookId)
                .appendQueryParameter("version", SchemeType.PLAY_AUDIOBOOK.version.toString())
                .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audiobookId)
    }
}
