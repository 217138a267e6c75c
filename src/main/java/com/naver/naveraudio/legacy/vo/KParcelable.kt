/*
 * A Parcelable that fixes describeContents at 0, leaving only writeToParcel to implementers.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable

public interface KParcelable : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int)
}
