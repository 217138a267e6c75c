/*
 * Loads one channel and its recommended channels once, when the view model is created, and
 * publishes them through LiveData. The channel request runs on the IO dispatcher; a failure is
 * logged and yields null, and the flow continues. The channel and its series update date are
 * posted before the recommendation request, so the UI does not wait for it. A failure in the
 * recommendation request goes to errorHandler, which logs it and leaves recommendedChannels unset.
 */
package channelinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.legacy.vo.seriesRecentUpdateDate
import playback.log.Logger2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import live.recommend.RecommendedChannelResponse

class ChannelInfoTabViewModel(channelNo: Int) : ViewModel() {
    /**
     * Catches exceptions thrown inside the launched coroutine; the coroutine ends after logging.
     */
    private val errorHandler = CoroutineExceptionHandler { _, e ->
        Logger2.error(e)
    }

    private val scope = viewModelScope + errorHandler

    /**
     * Starts with a default ChannelVO, so the first observer receives a non-null value before the
     * request finishes.
     */
    private val channelVoData = MutableLiveData<ChannelVO?>(ChannelVO())
    val channelVo: MutableLiveData<ChannelVO?>
        get() = channelVoData

    private val linkUrlData = MutableLiveData<String?>()
    val linkUrl: MutableLiveData<String?>
        get() = linkUrlData

    private val seriesUpdateDateData = MutableLiveData<String>()
    val seriesUpdateDate: MutableLiveData<String>
        get() = seriesUpdateDateData

    private val recommendedChannelsData = MutableLiveData<RecommendedChannelResponse>()
    val recommendedChannels: MutableLiveData<RecommendedChannelResponse>
        get() = recommendedChannelsData

    init {
        scope.launch {
            val vo = requestChannelVo(channelNo)
            // Asks for the first page, at most 50 recommended channels.
            val params = mapOf<String, String>(
                "offset" to "0",
                "limit" to "50"
            )
            val response = withContext(Dispatchers.IO) {
                // postValue is used because this runs on an IO thread.
                channelVo.postValue(vo)
                seriesUpdateDate.postValue(vo?.seriesRecentUpdateDate)
                // If the channel request failed, vo is null and channel number 0 is sent.
                getAudioClipApi().getRecommendedChannelsByAiTems(vo?.channelNo ?: 0, params)
            }
            recommendedChannels.postValue(response)
        }
    }

    /**
     * Catches every Throwable and returns null, so a failed channel request never cancels the init
     * coroutine.
     */
    private suspend fun requestChannelVo(channelNo: Int): ChannelVO? = try {
        withContext(Dispatchers.IO) {
            getAudioClipApi().getChannel(
                channelNo,
                mapOf(
                    "extraFields" to "categories"
                )
            ).await()
        }
    } catch (t: Throwable) {
        Logger2.warn(t)
        null
    }

    fun postLinkUrl() {
        // A channel with no link posts an empty string, never null.
        linkUrlData.postValue(channelVoData.value?.linkUrl ?: "")
    }

    @Suppress("UNCHECKED_CAST")
    class ChannelInfoTabViewModelFactory(private val channelNo:Int) : ViewModelProvider.Factory {
        /**
         * Always builds a ChannelInfoTabViewModel, whatever modelClass is asked for; the cast is
         * unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ChannelInfoTabViewModel(channelNo) as T

    }
}
