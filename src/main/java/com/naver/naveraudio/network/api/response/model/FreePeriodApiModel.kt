/*
 * Carries a free period as start and end timestamps and makes it Parcelable; the Parcel
 * constructor must read the two longs in the order writeToParcel writes them, start then end.
 */
package com.naver.naveraudio.network.api.response.model

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/**
 * 기간무료 정보를 가지고 있는 클래스
 *
 */
data class FreePeriodApiModel(
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()) {
    }

    /**
     * Whole hours between start and end, truncated: a 5,400,000 ms span gives 1.
     */
    fun getRemainHour() : Int =
        TimeUnit.MILLISECONDS.toHours(endTimestamp - startTimestamp).toInt()


    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeLong(startTimestamp)
        out.writeLong(endTimestamp)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FreePeriodApiModel> {

        override fun createFromParcel(parcel: Parcel) = FreePeriodApiModel(parcel)

        override fun newArray(size: Int): Array<FreePeriodApiModel?> = arrayOfNulls(size)
    }
}
