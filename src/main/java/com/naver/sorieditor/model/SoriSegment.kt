/*
 * Describes one serializable segment record made of a name, an audio file name, an md5 string, a
 * source duration and two SoriTimeRange values, and carries it through an Android Parcel or
 * kotlinx.serialization. writeToParcel writes the scalar fields first and then lets each time
 * range write itself, and CREATOR reads them back in the same order, so the two must change
 * together. equals and hashCode are written out by hand and compare sourceDuration with compareTo.
 */
package com.naver.sorieditor.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SoriSegment(
    val name: String,
    val audioFileName: String,
    val md5: String,
    val sourceDuration: Double,
    val sourceTimeRange: SoriTimeRange,
    val targetTimeRange: SoriTimeRange
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoriSegment> = object :
            Parcelable.Creator<SoriSegment> {
            override fun createFromParcel(source: Parcel): SoriSegment {
                val name = source.readString()!!
                val audioFileName = source.readString()!!
                // All three strings must have been written non-null, or the !! throws
                // NullPointerException.
                val md5 = source.readString()!!
                val sourceDuration = source.readDouble()
                // The source range is read before the target range, in the same order that
                // writeToParcel uses.
                val sourceTimeRange = SoriTimeRange.CREATOR.createFromParcel(source)
                val targetTimeRange = SoriTimeRange.CREATOR.createFromParcel(source)
                return SoriSegment(
                    name,
                    audioFileName,
                    md5,
                    sourceDuration,
                    sourceTimeRange,
                    targetTimeRange
                )
            }

            // Returns an array of nulls of the requested size, as the Creator contract expects.
            override fun newArray(size: Int) = Array<SoriSegment?>(size) { null }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SoriSegment(name=$name, audioFileName=$audioFileName, md5=$md5, sourceDuration=$sourceDuration, sourceTimeRange=$sourceTimeRange, targetTimeRange=$targetTimeRange)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(audioFileName)
        dest.writeString(md5)
        dest.writeDouble(sourceDuration)
        // The ranges are written inline with flags 0 and not through writeParcelable, so no class
        // name is stored and the reader must already know the type.
        sourceTimeRange.writeToParcel(dest, 0)
        targetTimeRange.writeToParcel(dest, 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoriSegment) return false

        if (name != other.name) return false
        if (audioFileName != other.audioFileName) return false
        if (md5 != other.md5) return false
        // compareTo makes NaN equal to NaN and treats 0.0 and -0.0 as different, which is
        // consistent with Double.hashCode in hashCode.
        if (sourceDuration.compareTo(other.sourceDuration) != 0) return false
        if (sourceTimeRange != other.sourceTimeRange) return false
        if (targetTimeRange != other.targetTimeRange) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + audioFileName.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + sourceDuration.hashCode()
        result = 31 * result + sourceTimeRange.hashCode()
        result = 31 * result + targetTimeRange.hashCode()
        return result
    }
}
