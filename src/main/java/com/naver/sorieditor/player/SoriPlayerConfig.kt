/*
 * Bundles a project with its PCM format into one Parcelable value, so the pair can travel through
 * Android parcels together. writeToParcel writes the project first and then pcmInfo, and
 * ParcelCreator reads them back in that same order.
 */
package com.naver.sorieditor.player

import android.os.Parcel
import android.os.Parcelable

import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject

data class SoriPlayerConfig(val project: SoriProject, val pcmInfo: SoriPcmInfo) : Parcelable {

    class ParcelCreator : Parcelable.Creator<SoriPlayerConfig> {
        /**
         * The reads must follow the write order in writeToParcel; if either read yields null, the
         * !! assertion throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): SoriPlayerConfig = SoriPlayerConfig(
                project = parcel.readParcelable(SoriPlayerConfig::class.java.classLoader)!!,
                pcmInfo = parcel.readParcelable(SoriPlayerConfig::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<SoriPlayerConfig?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(project, flags)
        parcel.writeParcelable(pcmInfo, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SoriPlayerConfig> = ParcelCreator()
    }
}
