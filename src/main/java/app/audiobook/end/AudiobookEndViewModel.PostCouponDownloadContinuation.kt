/*
 * Passes the coupon straight to the callback without suspending.
 */
package app.audiobook.end

import com.naver.naveraudio.ui.dialog.coupon.Coupon

suspend fun postCouponDownload(
        callback: (Coupon) -> Unit,
        coupon: Coupon,
    ) { callback(coupon) }
