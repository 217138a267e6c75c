/*
 * A JSON-mapped property record that can also travel in a Parcel: writeToParcel writes the int and
 * three strings in order, and CREATOR reads them back in that same order to rebuild the object.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class MaterialProperty(
    @JsonProperty("propertyNo") var propertyNo: Int = 0,
    @JsonProperty("propertyName") var propertyName: String? = null,
    @JsonProperty("propertyTitle") var propertyTitle: String? = null,
    @JsonProperty("description") var description: String? = null
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel; reordering either side
     * misreads the int or swaps the strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(propertyNo)
        out.writeString(propertyName)
        out.writeString(propertyTitle)
        out.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, the companion becomes the static field Android looks up to rebuild this class
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MaterialProperty> {
        override fun createFromParcel(parcel: Parcel): MaterialProperty {
            // Arguments are read in the order writeToParcel wrote them: the int first, then name,
            // title and description.
            return MaterialProperty(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MaterialProperty?> {
            return arrayOfNulls(size)
        }
    }
}
