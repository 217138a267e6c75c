/*
 * Holds one channel row for search results, built from a ChannelVO. Display text is derived from
 * the stored counts and timestamp. Follow state lives in a separate LiveData so a row can update
 * without a new model being created.
 */
package search.channel

import androidx.lifecycle.MutableLiveData
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import app.util2.DateUtils2
import app.util2.MathUtils
import app.util2.ResourceUtils

data class SearchChannelModel(
    val channelNo: Int = -1,
    val channelName: String? = null,
    val cpName: String? = null,
    val imageUrl: String = "",
    val isComplete: Boolean = false,
    val isNewChannel: Boolean = false,
    val subscribedCount: Int = 0,
    val updateEpisodeCount: Int = 0,
    val recentEpisodeApprovalTimestamp: Long = 0
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * again at false.
     */
    val subscribed: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * A channel counts as new if it has updated episodes or if daysSince reports zero or fewer
     * days, for example an episode approved today.
     */
    fun hasNewEpisodes() = updateEpisodeCount > 0 ||
            (DateUtils2.daysSince(recentEpisodeApprovalTimestamp) <= 0)


    fun getSubscriberText(): String = ResourceUtils.getString5(R.string.subscriber) + " " + MathUtils.formatInt(subscribedCount)

    fun getApprovalDateText(): String {
        return String.format("%s", DateUtils2.relativeDateText(recentEpisodeApprovalTimestamp))
    }

    companion object {
        fun fromChannelVO(channelVO: ChannelVO): SearchChannelModel {
            // Null strings from the VO become empty strings here, so channelName is never null for
            // models built this way.
            return SearchChannelModel(channelVO.channelNo, channelVO.channelName ?: "", channelVO.cpName ?:"", channelVO.imageUrl ?: "",
                channelVO.isComplete, channelVO.isNewChannel, channelVO.subscribedCount, channelVO.updatedEpisodeCount, channelVO.recentEpisodeApprovalTimestamp
                ).apply {
                    // postValue applies the value later on the main thread, so reading subscribed
                    // right after this call still gives false.
                    subscribed.postValue(channelVO.isSubscribed)
                }
        }
    }
}
