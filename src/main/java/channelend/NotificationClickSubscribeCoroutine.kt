package channelend

import app.event3.CountedFlag
import app.tracking.Tracker
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChannelEndViewModel.notificationClickSubscribe() {
    try {
        withContext(Dispatchers.IO) {
            subscribeNotification()
        }
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        val errorModel = ApiErrorUtils.handleError(t)
        // A CONFLICT response is not shown as an error: it is tracked as checked and the screen
        // reloads. Cancellation is rethrown; any other failure posts a message instead.
        if (errorModel.errorCode == HttpCode.Status.CONFLICT.code) {
            // CONFLICT 상태의 경우
            Tracker.track(CountedFlag(true, channelNo))
            reloadEvent.postValue(Unit)
        } else {
            val messageRes = ApiErrorUtils.resolveErrorMsgResId(errorModel)
            errorMessageRes.postValue(messageRes)
        }
    }
}
