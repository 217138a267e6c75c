/*
 * Carries a rental and waiting-period policy read from JSON through Jackson, with both period
 * units decoded by PeriodUnitDeserializer. It writes itself into a Parcel by hand so it can pass
 * between Android components. writeToParcel and createFromParcel must read and write the same four
 * fields in the same order, each behind a presence flag.
 */
package com.naver.naveraudio.ui.ends.audiobook

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.data.utils.PeriodUnitDeserializer
import com.naver.naveraudio.legacy.vo.PeriodUnit

data class RightPolicy(
    @JsonProperty("periodUnit")
    @JsonDeserialize(using = PeriodUnitDeserializer::class)
    val periodUnit: PeriodUnit?,

    @JsonProperty("periodAmount")
    val periodAmount: Int?,

    @JsonProperty("waitPeriodUnit")
    @JsonDeserialize(using = PeriodUnitDeserializer::class)
    val waitPeriodUnit: PeriodUnit?,

    @JsonProperty("waitPeriodAmount")
    val waitPeriodAmount: Int?
) : Parcelable {

    /**
     * Each nullable field is written as a 0/1 presence int, followed by the value only when the
     * flag is 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (periodUnit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name, so a renamed PeriodUnit constant would make valueOf
            // throw when an older parcel is read.
            parcel.writeString(periodUnit.name)
        }
        if (periodAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(periodAmount)
        }
        if (waitPeriodUnit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(waitPeriodUnit.name)
        }
        if (waitPeriodAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(waitPeriodAmount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RightPolicy> {
        /**
         * Reads the fields in write order; for example, periodUnit null and periodAmount 7 arrive
         * as the ints 0, 1 and 7, so the first field is null and the second is 7.
         */
        override fun createFromParcel(parcel: Parcel): RightPolicy {
            return RightPolicy(
                if (parcel.readInt() == 0) null else PeriodUnit.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else PeriodUnit.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Creates an array of empty slots for Parcelable array unmarshalling.
         */
        override fun newArray(size: Int): Array<RightPolicy?> {
            return arrayOfNulls(size)
        }
    }
}
