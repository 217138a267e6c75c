/*
 * Wraps a single coupon number as a request parameter object.
 */
package com.naver.naveraudio.network.api.params

data class CouponParam(
    val couponNo: Long
)
