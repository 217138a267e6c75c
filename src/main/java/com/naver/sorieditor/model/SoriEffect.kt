/*
 * Describes one audio effect applied to a time range, and writes it to a Parcel by hand in a fixed
 * order that the CREATOR reads back.
 */
package com.naver.sorieditor.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * An effect laid on a track over [targetTimeRange]; [extras] carries its parameters (e.g. "volume").
 */
@Keep
@Serializable
data class SoriEffect(
    val type: Type,
    val extras: Map<String, String>,
    val targetTimeRange: SoriTimeRange
) : Parcelable {

    /**
     * Kept so its constant names survive shrinking, since writeToParcel stores those names and
     * Type.valueOf reads them back.
     */
    @Keep
    enum class Type {
        UNKNOWN,
        VOLUME,
        FADE_IN,
        FADE_OUT;

        /** The name effector factories are looked up by. */
        val effectName: String get() = name
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order is the type name, the pair count, each key then its value, and then the time
        // range; createFromParcel must read in exactly this order.
        dest.writeString(type.name)
        dest.writeInt(extras.size)
        extras.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
        targetTimeRange.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoriEffect> = object : Parcelable.Creator<SoriEffect> {
            override fun createFromParcel(source: Parcel): SoriEffect {
                // An unknown type name makes valueOf throw.
                val type = Type.valueOf(source.readString()!!)
                // A LinkedHashMap keeps the pairs in the order they were written.
                val extras = LinkedHashMap<String, String>()
                repeat(source.readInt()) {
                    extras[source.readString()!!] = source.readString()!!
                }
                return SoriEffect(type, extras, SoriTimeRange.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int) = arrayOfNulls<SoriEffect>(size)
        }
    }
}
