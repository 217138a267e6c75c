/*
 * Holds one recording profile option that Jackson reads from JSON, and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same order:
 * four strings, then one byte for isSelected. CREATOR rebuilds the object by calling that
 * constructor.
 */
package com.naver.naveraudio.legacy.vo

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

class RecordProfileTypeVO : Parcelable {
    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("imageUrl")
    var imageUrl: String? = null

    @JsonProperty("isSelected")
    var isSelected: Boolean = false

    constructor()

    /**
     * Leaves out isSelected, so a selected profile and an unselected one with the same fields
     * print the same.
     */
    override fun toString(): String {
        return "RecordProfileVO{" +
                "name='" + name + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", imageUrl='" + imageUrl + '\''.toString() +
                '}'.toString()
    }

    protected constructor(parcel: Parcel) {
        name = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        imageUrl = parcel.readString()
        // Any nonzero byte reads as true, while writeToParcel only writes 1 or 0.
        isSelected = parcel.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(imageUrl)
        dest.writeByte((if (isSelected) 1 else 0).toByte())
    }

    /**
     * The companion object is itself the Creator, and its name CREATOR makes Kotlin emit the
     * static field that Android looks up.
     */
    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<RecordProfileTypeVO> {

        override fun createFromParcel(parcel: Parcel): RecordProfileTypeVO {
            return RecordProfileTypeVO(parcel)
        }

        override fun newArray(size: Int): Array<RecordProfileTypeVO?> {
            return arrayOfNulls(size)
        }
    }
}
