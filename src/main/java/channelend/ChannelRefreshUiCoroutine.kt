/*
 * Copies a loaded channel into the view model: its sort rule, a cleared loading flag and the
 * LiveData values the screen observes.
 */
package channelend

import com.naver.naveraudio.legacy.vo.ChannelVO
import ui.bindings.getMainCategoryName

internal fun ChannelEndViewModel.applyChannel(channelInfo: ChannelVO) {
    sortRule = channelInfo.defaultEpisodeSortRule
    loadingFlag.postValue(false)
    channelLiveDataMutable.postValue(channelInfo)
    channelName.postValue(channelInfo.channelName)
    noticeTextLiveData.postValue(channelInfo.cpName)
    noticeUrlLiveData.postValue(channelInfo.imageUrl)
    bgColor.postValue(channelInfo.bgColor)

    // Null categories post null here.
    noticeTextFlag.postValue(channelInfo.categories?.getMainCategoryName())
    subscribedCount.postValue(channelInfo.subscribedCount)
}
