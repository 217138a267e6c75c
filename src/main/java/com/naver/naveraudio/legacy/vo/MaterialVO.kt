/*
 * Carries one material record read from JSON by Jackson and lets it pass between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, because a Parcel holds no field names. The properties list is written as a
 * presence flag, then a count, then each MaterialProperty in its own parcel format.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class MaterialVO(
    @JsonProperty("materialNo")
    var materialNo: Int = 0,
    @JsonProperty("materialType")
    var materialType: String? = null,
    @JsonProperty("title")
    var title: String? = null,
    @JsonProperty("thumbnailUrl")
    var thumbnailUrl: String? = null,
    @JsonProperty("pcUrl")
    var pcUrl: String? = null,
    @JsonProperty("mobileUrl")
    var mobileUrl: String? = null,
    @JsonProperty("properties")
    var properties: List<MaterialProperty>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(materialNo)
        dest.writeString(materialType)
        dest.writeString(title)
        dest.writeString(thumbnailUrl)
        dest.writeString(pcUrl)
        dest.writeString(mobileUrl)
        // Flag 0 means null and 1 means a list follows, so a null list and an empty list (flag 1,
        // size 0) come back distinct.
        if (properties == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(properties!!.size)
            for (p in properties!!) {
                p.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialVO> = object : Parcelable.Creator<MaterialVO> {
            override fun createFromParcel(source: Parcel): MaterialVO {
                val materialNo = source.readInt()
                val materialType = source.readString()
                val title = source.readString()
                val thumbUrl = source.readString()
                val pcUrl = source.readString()
                val mobileUrl = source.readString()
                var properties: MutableList<MaterialProperty>? = null
                // Reads the presence flag written by writeToParcel; any nonzero value builds a
                // list, and zero leaves properties null.
                if (source.readInt() != 0) {
                    properties = ArrayList<MaterialProperty>().apply {
                        val size = source.readInt()
                        repeat(size) {
                            // Each element is read by MaterialProperty's CREATOR, so its layout
                            // must mirror what MaterialProperty.writeToParcel writes.
                            add(MaterialProperty.CREATOR.createFromParcel(source))
                        }
                    }
                }
                return MaterialVO(materialNo, materialType, title, thumbUrl, pcUrl, mobileUrl, properties)
            }

            override fun newArray(size: Int): Array<MaterialVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
