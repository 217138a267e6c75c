package channelend

import app.logging.logd
import app.logging.loge
import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.body.PushParamsBody
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import kotlinx.coroutines.rx2.await

class ChannelEndViewModel {
    /**
     * Suspends until the Rx call completes. A failure is thrown to the caller here, not caught.
     */
    suspend fun fetchChannelEvents() = getAudioClipApi().getChannelEvents(channelNo).await()

    suspend fun updatePushSetting(
        isChecked: Boolean,
        onSuccess: (() -> Unit)?,
    ) {
        // Every failure, including NOT_FOUND, is caught in this chain and never rethrown to the
        // caller.
        runCatching {
            val body =
                NotificationSettingBody(
                    marketingEventYn = isChecked,
                    pushParams = PushParamsBody.makePushBody(),
                )

            return@runCatching getAudioClipApi().patchUserMarketingSetting(body).await()
        }
            .onFailure {
                loge(it.toString())
                val errorResult = ApiErrorUtils.handleError(it)
                // No setting exists yet on the server: create it instead
                if (errorResult.statusCode == HttpCode.Status.NOT_FOUND.code) {
                    // onSuccess is never invoked on this path, whatever the outcome of this call.
                    updateNotificationSetting(
                        NotificationSettingBody(
                            marketingEventYn = isChecked,
                            pushParams = PushParamsBody.makePushBody(),
                        ),
                    )
                }
            }
            .onSuccess {
                logd(it.toString())
                // Runs only when the patch request itself succeeded.
                onSuccess?.invoke()
            }
    }
}
