/*
 * Holds a user's right to a content item, filled from JSON through Jackson and passed between
 * Android components as a Parcelable. hasOwnPermission checks the right against the current clock.
 * writeToParcel and CREATOR must keep the same field order and flag ints, because the parcel
 * carries no field names.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ui.ends.audiobook.RightPolicy

data class UserRightVO(
    /**
     * 요청한 콘텐츠의 상품 권한 유형
     */
    @JsonProperty("rightType")
    var rightType: UserRightType = UserRightType.STREAMING,

    /**
     * 권한 유효 시작 날짜 & 시간
     */
    @JsonProperty("useStartTimeStamp")
    var useStartTimestamp: Long = 0,

    /**
     * 권한 유효 만료 날짜 & 시간
     */
    @JsonProperty("useExpireTimestamp")
    var useExpireTimestamp: Long = 0,

    /**
     * 무한대 권한 여부
     */
    @JsonProperty("isInfinite")
    var isInfinite: Boolean = false,

    /**
     * 회차권의 권한 대기 처리
     */
    @JsonProperty("isWaitRight")
    var isWaitRight: Boolean? = false,

    /**
     * 이용권 정책
     */
    @JsonProperty("rightPolicy")
    var rightPolicy: RightPolicy? = null,

    ): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserRightVO> = object : Parcelable.Creator<UserRightVO> {
            override fun createFromParcel(parcel: Parcel): UserRightVO {
                // Fields are read back in writeToParcel's order, and a leading 0 for isWaitRight
                // or rightPolicy means null with no value after it.
                return UserRightVO(
                    rightType = parcel.readString().let { UserRightType.valueOf(it!!) } ,
                    useStartTimestamp = parcel.readLong(),
                    useExpireTimestamp = parcel.readLong(),
                    isInfinite = parcel.readInt() != 0,
                    isWaitRight = (parcel.readInt() == 0).let { if(it) { null } else { parcel.readInt() != 0 } },
                    rightPolicy = (parcel.readInt() != 0).let { if(it) { RightPolicy.CREATOR.createFromParcel(parcel) } else { null } },
                )
            }

            override fun newArray(size: Int): Array<UserRightVO?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * 권한을 가지고있는지 여부를 체크한다.
     */
    fun hasOwnPermission(): Boolean {
        return when(rightType) {
            UserRightType.STREAMING  , UserRightType.DOWNLOAD -> {
                // 무한대 권한 있으면 즉시 리턴
                if(isInfinite)
                    // Infinite rights skip the time window, so the default zero timestamps do not
                    // matter here.
                    true
                else {
                    // The start is inclusive and the expiry exclusive: with start 1000 and expire
                    // 2000, now 1000 and 1999 pass, but 2000 fails.
                    val now = System.currentTimeMillis()
                    (useStartTimestamp <= now && now < useExpireTimestamp)
                }
            }
            else -> {false}
        }
    }

    override fun writeToParcel(out: Parcel, p1: Int) {
        out.writeString(rightType.name)
        out.writeLong(useStartTimestamp)
        out.writeLong(useExpireTimestamp)
        out.writeInt(if(isInfinite) 1 else 0)
        // The nullable flag is written as 1 then 0 or 1, or as a single 0 for null, so false
        // writes 1, 0.
        isWaitRight?.let {
            out.writeInt(1)
            isWaitRight?.let {
                out.writeInt(if(it) 1 else 0)
            }
        } ?: out.writeInt(0)
        // A present policy writes 1 and then its own parcel data, which RightPolicy.CREATOR reads
        // back.
        rightPolicy?.let {
            out.writeInt(1)
            it.writeToParcel(out,p1)
        } ?: out.writeInt(0)
    }
}
