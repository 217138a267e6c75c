/*
 * Requests a coupon download from the audio clip API, hands the returned coupon to the callback on
 * the main thread, and sends any other failure through ApiErrorUtils to the view model's coupon
 * error display.
 */
package app.audiobook.end

import app.network.getAudioClipApi
import com.naver.naveraudio.network.api.params.CouponParam
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun postCouponDownload(
    coupon: Coupon,
    callback: (Coupon) -> Unit,
    viewModel: AudiobookEndViewModel
) {
    runCatching {
        getAudioClipApi().postCouponDownload(
            CouponParam(coupon.couponNo)
        ).await()
    }.onSuccess { result ->
        withContext(Dispatchers.Main) {
            callback(result)
        }
    }.onFailure { e ->
        if (e is CancellationException) throw e
        Timber.e(e)
        val error = ApiErrorUtils.handleError(e)
        viewModel.showCouponError(error)
    }
}
