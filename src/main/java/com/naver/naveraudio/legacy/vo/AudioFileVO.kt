package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One audio file of an audiobook chapter (an "audioFiles" entry): its size in bytes and bitrate.
 */
class AudioFileVO() : Parcelable {

    @JsonProperty("fileSize")
    var fileSize: Long = 0

    @JsonProperty("kbps")
    var kbps: String? = null

    constructor(parcel: Parcel) : this() {
        fileSize = parcel.readLong()
        kbps = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(fileSize)
        dest.writeString(kbps)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "AudioFileVO(fileSize=$fileSize, kbps=$kbps)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioFileVO> = object : Parcelable.Creator<AudioFileVO> {
            override fun createFromParcel(parcel: Parcel): AudioFileVO = AudioFileVO(parcel)

            override fun newArray(size: Int): Array<AudioFileVO?> = arrayOfNulls(size)
        }
    }
}
