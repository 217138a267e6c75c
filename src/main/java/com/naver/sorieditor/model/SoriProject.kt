/*
 * Holds a serializable project record made of metadata and an ordered list of SoriTrack values,
 * and carries it either as JSON through kotlinx.serialization or through an Android Parcel. The
 * Parcel path writes the fields in a fixed order and puts the track count ahead of the tracks, so
 * createFromParcel must read them back in exactly that order. Duration is stored in seconds and
 * converted on demand to milliseconds or to frames. equals and hashCode are written out by hand,
 * and duration is compared with compareTo.
 */
package com.naver.sorieditor.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.math.roundToLong

@Keep
@Serializable
data class SoriProject(
    val version: Int,
    val id: String,
    val title: String,
    /** sec */
    val duration: Double,
    val createdTimestamp: Long,
    val modifiedTimestamp: Long,
    val tracks: List<SoriTrack>
) : Parcelable {
    companion object {
        const val CURRENT_VERSION = 0

        @JvmField
        val CREATOR: Parcelable.Creator<SoriProject> = object :
            Parcelable.Creator<SoriProject> {
            override fun createFromParcel(source: Parcel): SoriProject {
                val version = source.readInt()
                // A null string at this position makes the !! throw NullPointerException;
                // writeToParcel always writes non-null id and title here.
                val id = source.readString()!!
                val title = source.readString()!!
                val duration = source.readDouble()
                val createdTimestamp = source.readLong()
                val modifiedTimestamp = source.readLong()
                // The count written by writeToParcel sizes the list, and each track then reads its
                // own slice of the parcel in turn, so SoriTrack's read and write orders must agree
                // too.
                val trackCount = source.readInt()
                val tracks = ArrayList<SoriTrack>(trackCount).apply {
                    repeat(trackCount) {
                        add(SoriTrack.CREATOR.createFromParcel(source))
                    }
                }
                return SoriProject(version, id, title, duration, createdTimestamp, modifiedTimestamp, tracks)
            }

            override fun newArray(size: Int) = Array<SoriProject?>(size) { null }
        }

        @JvmStatic
        fun fromJsonString(json: String): SoriProject {
            // Keys that the class does not declare are skipped rather than failing the decode; a
            // new Json instance is built on each call.
            return Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
        }
    }

    /**
     * Seconds are converted to whole milliseconds by rounding; a duration of 2.5 gives 2500.
     */
    val durationMillis: Long
        get() = (duration * 1000).roundToLong()

    fun getDurationInFrame(sampleRate: Int): Long {
        // Frames are seconds times sample rate, rounded; 1.5 s at 44100 gives 66150. A NaN
        // duration makes roundToLong throw IllegalArgumentException.
        return (duration * sampleRate).roundToLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SoriProject(version=$version, id=$id, title=$title, duration=$duration, createdTimestamp=$createdTimestamp, modifiedTimestamp=$modifiedTimestamp, tracks=$tracks)"
    }

    fun toJsonString(pretty: Boolean = false): String {
        return Json {
            ignoreUnknownKeys = true
            prettyPrint = pretty
        }.encodeToString(SoriProject.serializer(), this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeString(id)
        dest.writeString(title)
        dest.writeDouble(duration)
        dest.writeLong(createdTimestamp)
        dest.writeLong(modifiedTimestamp)
        // The size goes ahead of the tracks so createFromParcel knows how many track records
        // follow.
        dest.writeInt(tracks.size)
        for (track in tracks) {
            track.writeToParcel(dest, 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoriProject) return false

        if (version != other.version) return false
        if (id != other.id) return false
        if (title != other.title) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which matches
        // Double.hashCode used below.
        if (duration.compareTo(other.duration) != 0) return false
        if (createdTimestamp != other.createdTimestamp) return false
        if (modifiedTimestamp != other.modifiedTimestamp) return false
        if (tracks != other.tracks) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version
        result = 31 * result + id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + createdTimestamp.hashCode()
        result = 31 * result + modifiedTimestamp.hashCode()
        result = 31 * result + tracks.hashCode()
        return result
    }
}
