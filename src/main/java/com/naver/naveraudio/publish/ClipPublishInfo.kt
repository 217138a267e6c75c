/*
 * Holds the fields collected for publishing an audio clip. Only the nested Target is Parcelable,
 * and it writes and reads its two nullable strings in the same fixed order.
 */
package com.naver.naveraudio.publish

import android.os.Parcel
import android.os.Parcelable

data class ClipPublishInfo(
    val target: Target,
    val isEditMode: Boolean,
    val isVoiceCreator: Boolean,
    val channelName: String,
    val channelNo: Int,
    val episodeNo: Int,
    val title: String,
    val description: String,
    val imageUrl: String,
    val reservationTime: Long,
    val profileType: String? = null
) {
    data class Target(
        val recordedFilePath: String?,
        val projectJson: String?
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(recordedFilePath)
                writeString(projectJson)
            }
        }

        /**
         * True when at least one of the path or the JSON is non-null and non-empty. For example,
         * path "" with JSON null gives false, and path "" with JSON "{}" gives true.
         */
        fun hasContent() = (recordedFilePath.isNullOrEmpty().not() || projectJson.isNullOrEmpty().not())

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Target> {

                // Reads the path first and then the JSON, matching writeToParcel. Changing the
                // order on only one side would swap the two fields.
                override fun createFromParcel(`in`: Parcel) = with(`in`) {
                    Target(
                        recordedFilePath = readString(),
                        projectJson = readString()
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Target>(size)
            }
        }
    }
}
