package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import app.binding2.EncodingOption
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.enums.EncodingOptionId

/**
 * One audio file of an episode (an "audioFiles" entry): its encoding and size in bytes.
 */
class AudioInfo() : EncodingOption, Parcelable {

    @JsonProperty("encodingOptionId")
    override var encodingOptionId: EncodingOptionId? = null

    @JsonProperty("fileSize")
    var fileSize: Long = 0

    constructor(parcel: Parcel) : this() {
        encodingOptionId = parcel.readString()?.let { EncodingOptionId.forValue(it) }
        fileSize = parcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(encodingOptionId?.name)
        dest.writeLong(fileSize)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "AudioInfo(encodingOptionId=$encodingOptionId, fileSize=$fileSize)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioInfo> = object : Parcelable.Creator<AudioInfo> {
            override fun createFromParcel(parcel: Parcel): AudioInfo = AudioInfo(parcel)

            override fun newArray(size: Int): Array<AudioInfo?> = arrayOfNulls(size)
        }
    }
}
