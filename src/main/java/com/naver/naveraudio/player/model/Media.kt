/*
 * Names one playable item by type, group and member, and carries its playback options, metadata
 * and download details. Identity uses only those three fields: equals, hashCode and key ignore
 * every other property, so two values with different positions or metadata compare equal. Parcel
 * writing and reading mirror each other field by field in the same order.
 */
package com.naver.naveraudio.player.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Media constructor(
    val type: Int,
    val group: String,
    val member: String,
    val initialPosition: Long = -1L,
    val loopStartPosition: Long = -1L,
    val loopEndPosition: Long = -1L,
    val clippingDurationMs: Long = -1L,
    val audioId: String = "",
    val targetKbps: String? = null,
    val metadata: MediaMetadata = MediaMetadata(),
    val downloadInfo: DownloadInfo? = null,
    val playLog: String? = null
) : Parcelable, Serializable {

    /**
     * Example: type 2, group "100" and member "7" give "2_100_7".
     */
    val key: String
        get() = "${type}_${group}_${member}"

    /**
     * The group under the names callers use: the channel of a clip or live, the audiobook of a
     * chapter or sample.
     */
    val parentId: String
        get() = group
    val contentId: String
        get() = group
    val groupId: String
        get() = group
    val channelId: String
        get() = group

    /**
     * The member under the names callers use: the episode, chapter or live number.
     */
    val itemId: String
        get() = member
    val memberId: String
        get() = member
    val clipId: String
        get() = member

    override fun equals(other: Any?): Boolean {
        if (other !is Media) return false
        // Replaces the data-class equality, so copy() with a new initialPosition still equals the
        // original.
        return type == other.type && group == other.group && member == other.member
    }

    override fun hashCode(): Int {
        // Hashes the same three fields equals compares, which keeps equal values in the same hash
        // bucket.
        return (type * 31 + group.hashCode()) * 31 + member.hashCode()
    }

    override fun toString(): String {
        return "Media(type=$type, group=$group, member=$member, initialPosition=$initialPosition, loopStartPosition=$loopStartPosition, loopEndPosition=$loopEndPosition, clippingDurationMs=$clippingDurationMs, audioId=$audioId, targetKbps=$targetKbps, metadata=$metadata, downloadInfo=$downloadInfo, playLog=$playLog)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(group)
        dest.writeString(member)
        dest.writeLong(initialPosition)
        dest.writeLong(loopStartPosition)
        dest.writeLong(loopEndPosition)
        dest.writeLong(clippingDurationMs)
        dest.writeString(audioId)
        dest.writeString(targetKbps)
        // writeParcelable records the class name before the contents and writes a marker for null,
        // so a null downloadInfo is read back as null.
        dest.writeParcelable(metadata, flags)
        dest.writeParcelable(downloadInfo, flags)
        dest.writeString(playLog)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Media> {
            override fun createFromParcel(parcelIn: Parcel): Media {
                return Media(
                    type = parcelIn.readInt(),
                    group = parcelIn.readString()!!,
                    member = parcelIn.readString()!!,
                    initialPosition = parcelIn.readLong(),
                    loopStartPosition = parcelIn.readLong(),
                    loopEndPosition = parcelIn.readLong(),
                    clippingDurationMs = parcelIn.readLong(),
                    audioId = parcelIn.readString()!!,
                    targetKbps = parcelIn.readString(),
                    metadata = parcelIn.readParcelable<MediaMetadata>(
                        Media::class.java.classLoader
                    )!!,
                    downloadInfo = parcelIn.readParcelable<DownloadInfo>(
                        Media::class.java.classLoader
                    ),
                    playLog = parcelIn.readString()
                )
            }

            override fun newArray(size: Int): Array<Media?> {
                return arrayOfNulls(size)
            }
        }
    }
}
