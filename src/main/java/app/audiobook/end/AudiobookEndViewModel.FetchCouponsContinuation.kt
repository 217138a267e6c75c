/*
 * Suspends on the Rx coupon request for the audiobook's product ID, returning its response or
 * throwing its error.
 */
package app.audiobook.end

import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.ui.dialog.coupon.AudiobookCouponResponse
import kotlinx.coroutines.rx2.await

suspend fun fetchCoupons(audiobook: AudiobookVO): AudiobookCouponResponse =
    getAudioClipApi().getAvailableCoupons(audiobook.productId).await()
