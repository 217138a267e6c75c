package channelend

import androidx.lifecycle.LiveDataScope
import channel.ChannelType
import app.event3.CountedFlag
import app.event3.LikeCountUpdate
import playback.log.Logger2
import app.network.audioClipApi
import app.tracking.Tracker
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.response.NotificationResponse
import com.naver.naveraudio.network.api.response.SubscribeResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

private suspend fun requestLiveStat(channelNo: Int) {
    runCatching {
        // The !! makes an empty body throw; runCatching absorbs that and any network error, so
        // nothing is posted on failure.
        audioClipApi.getLiveStat(channelNo).await().body()!!
    }.onSuccess { liveStat ->
        clipEvent.postValue(liveStat)
    }
}

private suspend fun savePushSettings(body: NotificationSettingBody) {
    runCatching {
        // Failures are only logged and never reach the caller.
        audioClipApi.postUserMarketingSetting(body = body).await()
    }.onFailure { t -> Logger2.d(t.toString()) }
}

/**
 * 코루틴 에러발행을 로그로 표현하기 위한 예외핸들러
 */
class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger2.e(exception)
    }
}

private suspend fun subscribeClick() {
    try {
        withContext(Dispatchers.IO) {
            updateSubscription()
        }
    } catch (e: Throwable) {
        val error = ApiErrorUtils.handleError(e)
        errorMessageRes.postValue(ApiErrorUtils.resolveErrorMsgResId(error))
    }
}

private suspend fun updateSubscription() {
    // Only an explicit false subscribes; a null or true flag takes the fetch branch instead.
    if (subscribedFlag.value == false) {
        val result = audioClipApi.postSubscribe(channelNo).await()
        Tracker.track(LikeCountUpdate(result.isSubscribed, result.isNotification, result.channelNo))
        selectLiveEvent.postValue(Unit)
    } else {
        fetchEvent.postValue(Unit)
    }
}

private suspend fun LiveDataScope<List<TabInfo>>.loadTabs(channel: ChannelVO?) {
    // A null channel yields an empty list, never no emission.
    if (channel == null) {
        emit(emptyList())
        return
    }

    val tabInfoList = ArrayList<TabInfo>()

    val isVoiceCreator = ChannelType.fromCode(channel.channelTypeCode) == ChannelType.TYPE_VOICE_CREATOR
    if (isVoiceCreator) {
        tabInfoList.add(TabInfo(TabType.VOICE_CREATOR, channel.episodeCount))
    } else {
        tabInfoList.add(TabInfo(TabType.CLIP, channel.episodeCount))
    }

    // A zero series count leaves the series tab out.
    if (channel.seriesCount > 0) {
        tabInfoList.add(TabInfo(TabType.SERIES, channel.seriesCount))
    }

    tabInfoList.add(TabInfo(TabType.COMMENT, channel.commentCount))

    // 채널 소개 탭은 보이스 크리에이터 채널에서는 안보임
    if (!isVoiceCreator) {
        tabInfoList.add(TabInfo(TabType.CHANNEL_INFO))
    }

    // The list is emitted first with the channel's stored counts, then again after the count
    // reload, with only the comment entry replaced.
    emit(tabInfoList)

    // 최신 댓글 수를 조회해 댓글 탭 갱신
    val subscriberCount = loadSubscriberCount(channel.channelNo)
    channel.commentCount = subscriberCount
    val commentTabIndex = tabInfoList.indexOfFirst { it.type == TabType.COMMENT }
    // indexOfFirst gives -1 when no tab matches, and then the first emission stands.
    if (commentTabIndex == -1) {
        return
    }
    tabInfoList[commentTabIndex] = TabInfo(TabType.COMMENT, channel.commentCount)
    emit(tabInfoList)
}

private suspend fun unNoification() {
    try {
        val response = withContext(Dispatchers.IO) {
            unNotificationApi()
        }
        Tracker.track(CountedFlag(response.isNotification, response.channelNo))
    } catch (e: Throwable) {
        // 구독 알림 해제에 실패하였음
        val error = ApiErrorUtils.handleError(e)
        // A CONFLICT reply is taken to mean notification is already off, so the state is tracked
        // as false and no error message is shown.
        if (error.errorCode == HttpCode.Status.CONFLICT.code) {
            // 실제 해제상태로 상태동기화
            Tracker.track(CountedFlag(false, channelNo))
        } else { // 동기화 할 필요없는 토스트만 띄워야 할 때
            errorMessageRes.postValue(ApiErrorUtils.resolveErrorMsgResId(error))
        }
    }
}

private suspend fun unNotificationApi(): NotificationResponse = audioClipApi.postUnsubscribeNotification(channelNo).await()

private suspend fun unSubscriptionApi(): SubscribeResponse = audioClipApi.postUnsubscribe(channelNo).await()
