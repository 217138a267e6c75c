/*
 * Carries one live broadcast's details, mapped to and from JSON by Jackson and passed between
 * Android components as a Parcelable. A parcel holds values without names, so writeToParcel and
 * LiveInfoCreator.createFromParcel must handle the same fields in the same order. The status enum
 * crosses the parcel as its name and is rebuilt with valueOf.
 */
package com.naver.naveraudio.data.model.live

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.naver.naveraudio.data.utils.LiveStatusDeserializer
import com.naver.naveraudio.data.utils.LiveStatusSerializer

data class LiveInfo(
    @JsonProperty("liveNo") val liveNo: Int,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("notice") val notice: String? = null,
    @JsonProperty("cast") val cast: String? = null,
    @JsonProperty("thumbnailUrl") val thumbnailUrl: String? = null,
    @JsonProperty("reservedStartTime") val reservedStartTime: Long,
    @JsonProperty("enableNotification") val enableNotification: Boolean,
    @JsonProperty("status")
    @JsonSerialize(using = LiveStatusSerializer::class)
    @JsonDeserialize(using = LiveStatusDeserializer::class)
    val status: LiveStatus
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Nullable strings go straight through writeString, and the Boolean is flattened to 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(liveNo)
        out.writeString(title)
        out.writeString(description)
        out.writeString(notice)
        out.writeString(cast)
        out.writeString(thumbnailUrl)
        out.writeLong(reservedStartTime)
        out.writeInt(if (enableNotification) 1 else 0)
        out.writeString(status.name)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LiveInfo> = LiveInfoCreator()
    }

    class LiveInfoCreator : Parcelable.Creator<LiveInfo> {

        /**
         * Reads the values in writeToParcel's order. Any nonzero int counts as true, and a missing
         * or unknown status name throws.
         */
        override fun createFromParcel(parcel: Parcel): LiveInfo = LiveInfo(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt() != 0,
            LiveStatus.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<LiveInfo?> = arrayOfNulls(size)
    }
}
