/*
 * Describes one coupon as Jackson maps it from JSON: its discount, its validity timestamps, a
 * linked Event and whether it can be downloaded. It also carries the coupon through a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and the
 * CREATOR companion calls that constructor.
 */
package com.naver.naveraudio.ui.dialog.coupon

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import app.ext.readBoolean as readBooleanCompat
import app.ext.writeBoolean as writeBooleanCompat

class Coupon(
    @JsonProperty("couponNo") val couponNo: Long = 0,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("discountType") val discountType: String? = "RATE",
    @JsonProperty("discountValue") val discountValue: Int = 0,
    @JsonProperty("discountCurrency") val discountCurrency: String? = "KRW",
    @JsonProperty("event") val event: Event? = null,
    @JsonProperty("useStartTimestamp") val useStartTimestamp: Long? = 0,
    @JsonProperty("useEndTimestamp") val useEndTimestamp: Long? = 0,
    @JsonProperty("isDownloadable") val downloadable: Boolean = false
) : Parcelable {

    /**
     * Not written to the parcel, so a coupon read back from a Parcel starts with false.
     */
    var isUsed: Boolean = false

    /**
     * Marks a reward coupon that was handed out (on login) as already in the user's hands, so
     * its dialog tells of the reward instead of a new download.
     */
    fun setAvailable(available: Boolean) {
        isUsed = available
    }

    /**
     * Timestamps come back through readLong, so one that was null before parceling returns as 0,
     * not null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(Event::class.java.classLoader),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readBooleanCompat()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(couponNo)
        parcel.writeString(title)
        parcel.writeString(discountType)
        parcel.writeInt(discountValue)
        parcel.writeString(discountCurrency)
        // writeParcelable also handles a null event, and the constructor reads it back with
        // Event's class loader.
        parcel.writeParcelable(event, flags)
        // Null timestamps are flattened to 0, because writeLong needs a value.
        parcel.writeLong(useStartTimestamp ?: 0)
        parcel.writeLong(useEndTimestamp ?: 0)
        // Must stay paired with readBooleanCompat in the constructor.
        parcel.writeBooleanCompat(downloadable)
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }
}
