/*
 * Represents the settings destination, which has no fields. Its URI holds only the version
 * parameter, and its parcel holds a single int. writeToParcel and ParcelCreator must stay paired,
 * because the reader discards exactly the one int the writer stores.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

class SettingScheme : AudioClipScheme(host = "setting") {
    override fun toUri(): Uri = Uri.Builder()
        .scheme("naveraudio")
        .authority("setting")
        .appendQueryParameter("version", SchemeType.SETTING.version.toString())
        .build()

    class ParcelCreator : Parcelable.Creator<SettingScheme> {
        override fun createFromParcel(parcel: Parcel): SettingScheme {
            // Consume the placeholder value written by writeToParcel.
            parcel.readInt()
            return SettingScheme()
        }
        override fun newArray(size: Int): Array<SettingScheme?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        // No fields to write; a placeholder value is stored instead.
        parcel.writeInt(1)
    }

    /**
     * The parcel holds no file descriptors, so this returns 0.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingScheme> = ParcelCreator()
    }
}
