/*
 * Callbacks the category channel views send to their controller: suggestion clicks and follow
 * changes, refresh requests, sort selection, and handing over the sort-order LiveData to observe.
 */
package app.category.channel;

import androidx.lifecycle.MutableLiveData;

import app.channel.ChannelListListener;

import app.home.sort.SortOrder;

import com.naver.naveraudio.legacy.vo.ChannelVO;

public interface CategoryChannelEvents extends ChannelListListener {

    void onSuggestChannelClick(ChannelVO channelVO);

    void onRefreshRequested();

    void onSortOptionSelected(SortOrder sortOption);

    void observeSortOption(MutableLiveData<SortOrder> sortOption);

    /**
     * 카테고리 채널 서제스트 Subscribe 처리
     */
    void onSuggestFollowChanged(int channelNo, String channelName, boolean isSubscribing);
}
