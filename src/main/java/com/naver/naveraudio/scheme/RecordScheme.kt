/*
 * Describes a record request for a channel, with optional background-music channel and clip
 * numbers, a recorder type and a minimum reward time, and serializes it to a URI or a Parcel. The
 * -1 constants in the companion mark numbers that are not set. The URI always includes the bgm
 * numbers but drops rewardMinTime unless it is positive.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

data class RecordScheme(
    val channelNo: Int,
    val bgmChannelNo: Int = BGM_CHANNEL_NO_DEFAULT,
    val bgmClipNo: Int = BGM_CLIP_NO_DEFAULT,
    val recorderType: String? = null,
    val rewardMinTimeSec: Int = REWARD_MIN_TIME_SEC_NOT_USE,
) : AudioClipScheme(host = "record") {

    /**
     * True only when recorderType equals "script" exactly; null or "default" give false.
     */
    val isScript: Boolean
        get() = (recorderType == RECORDER_TYPE_SCRIPT)

    /**
     * A null or empty recorderType is written as "default", so the URI never carries an empty
     * recorderType. A rewardMinTimeSec of 0 or -1 is left out, while 30 adds rewardMinTime=30.
     */
    override fun toUri(): Uri = Uri.Builder()
        .scheme("naveraudio")
        .authority("record")
        .appendQueryParameter("channelNo", channelNo.toString())
        .appendQueryParameter("bgmChannelNo", bgmChannelNo.toString())
        .appendQueryParameter("bgmClipNo", bgmClipNo.toString())
        .also { builder ->
            if (recorderType.isNullOrEmpty()) {
                builder.appendQueryParameter("recorderType", RECORDER_TYPE_DEFAULT)
            } else {
                builder.appendQueryParameter("recorderType", recorderType)
            }
        }
        .also { builder ->
            if (rewardMinTimeSec > 0) {
                builder.appendQueryParameter("rewardMinTime", rewardMinTimeSec.toString())
            }
        }
        .appendQueryParameter("version", SchemeType.RECORD.version.toString())
        .build()

    class ParcelCreator : Parcelable.Creator<RecordScheme> {
        // Fields are read in the same order writeToParcel writes them. readString returns the null
        // that was written for a missing recorderType.
        override fun createFromParcel(parcel: Parcel): RecordScheme = RecordScheme(
            channelNo = parcel.readInt(),
            bgmChannelNo = parcel.readInt(),
            bgmClipNo = parcel.readInt(),
            recorderType = parcel.readString(),
            rewardMinTimeSec = parcel.readInt()

        )
        override fun newArray(size: Int): Array<RecordScheme?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(channelNo)
        parcel.writeInt(bgmChannelNo)
        parcel.writeInt(bgmClipNo)
        parcel.writeString(recorderType)
        parcel.writeInt(rewardMinTimeSec)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val BGM_CHANNEL_NO_DEFAULT = -1
        const val BGM_CLIP_NO_DEFAULT = -1
        const val RECORDER_TYPE_DEFAULT = "default"
        const val RECORDER_TYPE_SCRIPT = "script"
        const val REWARD_MIN_TIME_SEC_NOT_USE = -1

        @JvmField
        val CREATOR: Parcelable.Creator<RecordScheme> = ParcelCreator()
    }
}
