package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

/**
 * 큐레이션 스킴
 *
 * @see SchemeType.CURATION
 */
@Suppress("unused")
data class CurationScheme(
    val curationNo: Int
) : KakaoLinkTargetScheme("curation") {
    /**
     * Carries no version key; KakaoLinkScheme adds its own version and hostType entries to this
     * map.
     */
    override val queryParams: Map<String, String> get() = mapOf("curationNo" to curationNo.toString())

    override fun toUri(): Uri {
        return Uri.Builder()
            .scheme("naveraudio")
            .authority("curation")
            .appendQueryParameter("curationNo", curationNo.toString())
            .appendQueryParameter("version", SchemeType.CURATION.version.toString())
            .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(curationNo)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurationScheme> = CurationSchemeCreator()
    }

    class CurationSchemeCreator : Parcelable.Creator<CurationScheme> {
        override fun createFromParcel(parcel: Parcel): CurationScheme {
            return CurationScheme(curationNo = parcel.readInt())
        }

        override fun newArray(size: Int): Array<CurationScheme?> {
            return arrayOfNulls(size)
        }
    }
}
