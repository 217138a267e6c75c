/*
 * Holds the two coupon lists that Jackson maps from a response and passes them through a Parcel.
 * Each list is written as its count followed by that many coupons, product coupons first.
 * AudiobookCouponCreator reads them back in the same order.
 */
package com.naver.naveraudio.ui.dialog.coupon

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class AudiobookCouponResponse(
    @JsonProperty("productCoupons") val productCoupons: List<Coupon> = emptyList(),
    @JsonProperty("usableCoupons") val usableCoupons: List<Coupon> = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads the count and then the coupons, product list before usable list,
        // so both sides must keep this order.
        out.writeInt(productCoupons.size)
        for (coupon in productCoupons) {
            out.writeParcelable(coupon, flags)
        }
        out.writeInt(usableCoupons.size)
        for (coupon in usableCoupons) {
            out.writeParcelable(coupon, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudiobookCouponResponse> = AudiobookCouponCreator()
    }

    class AudiobookCouponCreator : Parcelable.Creator<AudiobookCouponResponse> {
        override fun createFromParcel(parcel: Parcel): AudiobookCouponResponse {
            val size1 = parcel.readInt()
            val coupons1 = mutableListOf<Coupon>()
            for (i in 0 until size1) {
                // Uses this class's loader. The !! would fail on a null entry, but writeToParcel
                // only writes the non-null coupons the lists hold.
                coupons1.add(parcel.readParcelable<Coupon>(AudiobookCouponResponse::class.java.classLoader)!!)
            }
            val size2 = parcel.readInt()
            val coupons2 = mutableListOf<Coupon>()
            for (i in 0 until size2) {
                coupons2.add(parcel.readParcelable<Coupon>(AudiobookCouponResponse::class.java.classLoader)!!)
            }
            return AudiobookCouponResponse(coupons1, coupons2)
        }

        override fun newArray(size: Int): Array<AudiobookCouponResponse?> {
            return arrayOfNulls(size)
        }
    }
}
