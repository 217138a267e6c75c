/*
 * Describes how a downloadable item is fetched, as one of three closed cases: a plain audiobook
 * file, a DRM audiobook with its content id, source URL and licence URL, or a clip. Each case
 * writes its strings to a Parcel in declaration order, and its CREATOR reads them back in that
 * same order, so the two lists must change together. The classes are also Serializable, so the
 * same values can go through Java serialization.
 */
package com.naver.naveraudio.player.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Media stores a value of this type as nullable and parcels it with writeParcelable, which records
 * the concrete class so that reading finds the matching CREATOR below.
 */
sealed class DownloadInfo : Parcelable, Serializable {
    data class NonDrmAudioBook(
        val key: String,
        val uri: String
    ) : DownloadInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(uri)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NonDrmAudioBook> =
                object : Parcelable.Creator<NonDrmAudioBook> {
                    override fun createFromParcel(parcelIn: Parcel): NonDrmAudioBook {
                        // Each readString is asserted non-null, so a parcel holding a null string
                        // here throws instead of building an object.
                        return NonDrmAudioBook(
                            key = parcelIn.readString()!!,
                            uri = parcelIn.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<NonDrmAudioBook?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class DrmAudioBook(
        val key: String,
        val contentId: String,
        val sourceUrl: String,
        val licenseUrl: String
    ) : DownloadInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(contentId)
            dest.writeString(sourceUrl)
            dest.writeString(licenseUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DrmAudioBook> =
                object : Parcelable.Creator<DrmAudioBook> {
                    override fun createFromParcel(parcelIn: Parcel): DrmAudioBook {
                        // The read order must match the four writeString calls above; swapping two
                        // reads would put a URL into the wrong field without any error.
                        return DrmAudioBook(
                            key = parcelIn.readString()!!,
                            contentId = parcelIn.readString()!!,
                            sourceUrl = parcelIn.readString()!!,
                            licenseUrl = parcelIn.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<DrmAudioBook?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class Clip(
        val uri: String
    ) : DownloadInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(uri)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Clip> =
                object : Parcelable.Creator<Clip> {
                    override fun createFromParcel(parcelIn: Parcel): Clip {
                        // Has only one field, so the read and write orders cannot drift apart.
                        return Clip(
                            uri = parcelIn.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<Clip?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
