/*
 * Callbacks from the channel list to its host; the adapter itself calls onScrollToTop and
 * onHeaderClick when those rows are clicked.
 */
package app.channel;

import com.naver.naveraudio.legacy.vo.ChannelVO;

import app.ui.base.CategoryEventDelegate;

public interface ChannelListListener extends CategoryEventDelegate {
    void onScrollToTop();
    void onRefresh();
    void onChannelClicked(ChannelVO channelVO);
    void onHeaderClick();
    void onSubscribeResult(int channelNo, String channelName, boolean isSubscribed);
}
