/*
 * Holds the editable settings of a live broadcast, sent as JSON with null fields left out and
 * passed between Android components as a Parcelable. fromLiveContent builds one from a
 * LiveContent. writeToParcel and LiveSettingsCreator.createFromParcel must keep the same field
 * order, including the presence marker in front of liveNo. The reserved start time goes to JSON
 * through TimeStampSerializer and into a parcel as a Serializable DateTime.
 */
package com.naver.naveraudio.data.model.live

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.naver.naveraudio.data.utils.TimeStampSerializer
import live.LiveContent
import org.joda.time.DateTime

@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
data class LiveSettings(
    @JsonProperty("liveNo") val liveNo: Int? = null,
    @JsonProperty("title") val title: String,
    @JsonProperty("channelNo") val channelNo: Int,
    @JsonProperty("bgImageUrl") val bgImageUrl: String,
    @JsonProperty("enableNotification") val enableNotification: Boolean = DEFAULT_NOTIFICATION,
    @JsonProperty("thumbnailUrl") val thumbnailUrl: String? = null,
    @JsonProperty("cast") val cast: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("notice") val notice: String? = null,
    @JsonProperty("reservedStartTime")
    @JsonSerialize(using = TimeStampSerializer::class)
    val reservedStartTime: DateTime? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 presence marker precedes the optional liveNo
        if (liveNo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(liveNo)
        }
        dest.writeString(title)
        dest.writeInt(channelNo)
        dest.writeString(bgImageUrl)
        dest.writeInt(if (enableNotification) 1 else 0)
        dest.writeString(thumbnailUrl)
        dest.writeString(cast)
        dest.writeString(description)
        dest.writeString(notice)
        // A null start time is written as well, and readSerializable returns it as null.
        dest.writeSerializable(reservedStartTime)
    }

    companion object {
        /**
         * Used when enableNotification is left out of a Kotlin constructor call.
         */
        const val DEFAULT_NOTIFICATION = true

        @JvmField
        val CREATOR: Parcelable.Creator<LiveSettings> = LiveSettingsCreator()

        /**
         * Copies each field across. orEmpty turns a null bgImageUrl into an empty string because
         * the field is non-nullable here.
         */
        fun fromLiveContent(liveContent: LiveContent): LiveSettings = LiveSettings(
            liveNo = liveContent.liveNo,
            title = liveContent.title,
            channelNo = liveContent.channelNo,
            bgImageUrl = liveContent.bgImageUrl.orEmpty(),
            enableNotification = liveContent.enableNotification,
            thumbnailUrl = liveContent.thumbnailUrl,
            cast = liveContent.cast,
            description = liveContent.description,
            notice = liveContent.notice,
            reservedStartTime = liveContent.reservedStartTime
        )
    }

    class LiveSettingsCreator : Parcelable.Creator<LiveSettings> {

        /**
         * The marker is read first, and the liveNo value is read only when the marker is nonzero.
         * For example, liveNo = 7 is written as 1, 7 and read back as 7. A null liveNo is written
         * as a lone 0, so no second int is consumed and the later fields stay aligned. A null
         * title or bgImageUrl throws.
         */
        override fun createFromParcel(parcel: Parcel): LiveSettings = LiveSettings(
            liveNo = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            title = parcel.readString()!!,
            channelNo = parcel.readInt(),
            bgImageUrl = parcel.readString()!!,
            enableNotification = parcel.readInt() != 0,
            thumbnailUrl = parcel.readString(),
            cast = parcel.readString(),
            description = parcel.readString(),
            notice = parcel.readString(),
            reservedStartTime = parcel.readSerializable() as DateTime?
        )

        override fun newArray(size: Int): Array<LiveSettings?> = arrayOfNulls(size)
    }
}
