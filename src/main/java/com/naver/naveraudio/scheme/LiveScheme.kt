package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

@Suppress("unused")
data class LiveScheme(
    val liveNo: Int
) : KakaoLinkTargetScheme("live") {
    override val queryParams: Map<String, String> get() = mapOf("liveNo" to liveNo.toString())

    override fun toUri(): Uri {
        return Uri.Builder()
            .scheme("naveraudio")
            .authority("live")
            .appendQueryParameter("liveNo", liveNo.toString())
            .appendQueryParameter("version", SchemeType.LIVE.version.toString())
            .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(liveNo)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveScheme> = LiveSchemeCreator()
    }

    class LiveSchemeCreator : Parcelable.Creator<LiveScheme> {
        override fun createFromParcel(parcel: Parcel): LiveScheme {
            // Reads back the single int written by writeToParcel.
            return LiveScheme(liveNo = parcel.readInt())
        }

        override fun newArray(size: Int): Array<LiveScheme?> {
            return arrayOfNulls(size)
        }
    }
}
