/*
 * Represents the subscribed-channels destination, which carries no data. toUri emits only the host
 * and version. The parcel holds a single int that writeToParcel writes and ParcelCreator skips,
 * and each read returns a new instance.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

class SubscribedChannelsScheme : AudioClipScheme(host = "subscribedChannels") {
    /**
     * The authority repeats the host passed to AudioClipScheme. The two literals are separate, so
     * they must be changed together.
     */
    override fun toUri(): Uri = Uri.Builder()
        .scheme("naveraudio")
        .authority("subscribedChannels")
        .appendQueryParameter("version", SchemeType.SUBSCRIBED_CHANNELS.version.toString())
        .build()

    class ParcelCreator : Parcelable.Creator<SubscribedChannelsScheme> {
        override fun createFromParcel(parcel: Parcel): SubscribedChannelsScheme {
            // Consume the placeholder value written by writeToParcel.
            parcel.readInt()
            return SubscribedChannelsScheme()
        }
        override fun newArray(size: Int): Array<SubscribedChannelsScheme?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        // No fields to write; a placeholder value is stored instead.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscribedChannelsScheme> = ParcelCreator()
    }
}
