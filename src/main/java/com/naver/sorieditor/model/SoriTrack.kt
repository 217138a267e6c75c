/*
 * A track of segments and effects with an empty-space flag, serializable and parcelable by hand.
 * writeToParcel writes the flag as an int, then writes each list as a count followed by each
 * element's own parcel data. CREATOR reads the same fields back in the same order, using each
 * element type's creator.
 */
package com.naver.sorieditor.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
public data class SoriTrack(
    val allowEmptySpace: Boolean,
    val segments: List<SoriSegment>,
    val effects: List<SoriEffect>
): Parcelable {

    public override fun describeContents(): Int = 0
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean goes through an int: it is written as 1 for true and read back as true for
        // any non-zero value.
        parcel.writeInt(if (allowEmptySpace) 1 else 0)
        parcel.writeArray(segments)
        parcel.writeArray(effects)
    }

    /**
     * Elements are written inline without type information, so reading them back requires the
     * matching element creator and the same order.
     */
    private fun <T : Parcelable> Parcel.writeArray(list: List<T>) {
        writeInt(list.size)
        list.forEach {
            it.writeToParcel(this, 0)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR = object : Parcelable.Creator<SoriTrack> {
            override fun createFromParcel(parcel: Parcel): SoriTrack = SoriTrack(
                allowEmptySpace = (parcel.readInt() != 0),
                segments = parcel.readArray(SoriSegment.CREATOR),
                effects = parcel.readArray(SoriEffect.CREATOR)
            )
            override fun newArray(size: Int): Array<SoriTrack?> = arrayOfNulls(size)
        }

        private fun <T> Parcel.readArray(creator: Parcelable.Creator<T>): List<T> {
            val size = readInt()
            // The list is presized to the count read first, then filled with exactly that many
            // elements.
            return ArrayList<T>(size).apply {
                repeat(size) {
                    add(creator.createFromParcel(this@readArray))
                }
            }
        }
    }
}
