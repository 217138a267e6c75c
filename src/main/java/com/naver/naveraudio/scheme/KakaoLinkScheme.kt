/*
 * Wraps another shareable scheme and builds a link from the target's query map, adding hostType
 * from the target's hostName and the KAKAO_LINK version. The target is parcelled as a nested
 * Parcelable, so any KakaoLinkTargetScheme subclass can make the round trip through writeToParcel
 * and KakaoLinkSchemeCreator.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

@Suppress("unused")
data class KakaoLinkScheme(
    val targetScheme: KakaoLinkTargetScheme
) : AudioClipScheme("kakaolink") {
    override fun toUri(): Uri {
        // Copies the map into a mutable one so the two extra keys don't touch the target's map; a
        // target key named hostType or version would be overwritten.
        val params = targetScheme.queryParams.toMutableMap()
        params["hostType"] = targetScheme.hostName
        params["version"] = SchemeType.KAKAO_LINK.version.toString()

        // Builds "key=value&…" by hand, in the map's insertion order, with no scheme, no authority
        // and no percent-encoding, then parses the result. For example, LiveScheme(5) gives
        // liveNo=5&hostType=…&version=….
        return StringBuilder().apply {
            params.forEach { (key, value) ->
                append(key).append('=').append(value).append('&')
            }
            // drop the trailing '&'
            setLength(lastIndex)
        }.toString().let(Uri::parse)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(targetScheme, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KakaoLinkScheme> = KakaoLinkSchemeCreator()
    }

    class KakaoLinkSchemeCreator : Parcelable.Creator<KakaoLinkScheme> {
        override fun createFromParcel(parcel: Parcel): KakaoLinkScheme {
            // Uses this class's class loader to resolve the nested target's concrete class; a null
            // target makes the !! throw.
            return KakaoLinkScheme(targetScheme = parcel.readParcelable<KakaoLinkTargetScheme>(KakaoLinkScheme::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<KakaoLinkScheme?> {
            return arrayOfNulls(size)
        }
    }
}
