/*
 * Holds a category number and name that Jackson fills from the JSON keys named in the annotations,
 * and lets Android pass it between components as a Parcelable by writing the two fields and
 * reading them back in the same order.
 */
package com.naver.naveraudio.ui.ends

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Category(
    @JsonProperty("categoryNo") val categoryNo: Int,
    @JsonProperty("categoryName") val categoryName: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryNo)
        parcel.writeString(categoryName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                // Reads must match writeToParcel's order, int then string; a null string here
                // throws at the !! assertion.
                return Category(parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }
}
