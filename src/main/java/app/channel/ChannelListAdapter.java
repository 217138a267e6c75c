/*
 * Shows a paged list of channels in a RecyclerView. It keeps the loaded channels and the server's
 * total count, which the paging base uses to size the list and to decide when to load more.
 * initData replaces the list and appendData adds a page, and each item row binds one channel in
 * the challenge or normal layout that challengeMode picks. The trailing row is an error view after
 * setError, or else a load-more or scroll-to-top row, and clicks on these go back to the listener.
 */
package app.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder;
import com.naver.naveraudio.legacy.adapter.ScrollToTopViewHolder;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.network.api.response.ApiError;

import app.ui.base.BaseViewHolder;
import app.ui.base.SimpleViewHolder;

import app.util2.CollectionUtils;
import app.util2.ErrorUiHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends PagingAdapter<List<ChannelVO>, ChannelListListener>
        implements DataHoldable<List<ChannelVO>> {


    /**
     * Loaded channels in display order; the position given to bindItemViewHolder indexes straight
     * into this list.
     */
    private final List<ChannelVO> channels = new ArrayList<>();
    /**
     * Total reported with the first page, which getMaxCount also returns as the cap.
     */
    private int totalCount;
    private ApiError error;
    private boolean challengeMode;


    public ChannelListAdapter(@NonNull ChannelListListener dataHolder) {
        super(dataHolder);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The mode is read only when a holder is created, so holders already built keep their
        // layout after setChallengeMode changes it.
        if (challengeMode) {
            return new ChallengeChannelViewHolder(
                    inflater.inflate(R.layout.item_challenge_channel, parent, false), getDataSource());
        } else {
            return new NormalChannelViewHolder(
                    inflater.inflate(R.layout.item_normal_channel_list, parent, false), getDataSource());
        }
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        holder.bindView(channels.get(position), position);
    }

    @Override
    protected int getItemType(int position) {
        // Every channel row shares one view type, which stays clear of the base class's reserved
        // trailing-row types from 9997 to 10002.
        return 1;
    }
    @Override
    protected BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        return new IncrementalLoadingViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
    }

    @Override
    protected void bindLoadMoreViewHolder(BaseViewHolder holder) {
        holder.bindView(this, 0);
    }

    @Override
    protected BaseViewHolder createScrollToTopViewHolder(ViewGroup parent) {
        return new ScrollToTopViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_to_top_button, parent, false));
    }

    /**
     * Hands the row the total count and a click handler that forwards to the listener's
     * onScrollToTop.
     */
    @Override
    protected void bindScrollToTopViewHolder(BaseViewHolder holder) {
        ((ScrollToTopViewHolder) holder).bindView(this::onScrollToTopClicked, totalCount);
    }

    @Override
    protected BaseViewHolder createStateViewHolder(ViewGroup parent) {
        // The view is built from the error last given to setError, uses the header expand height,
        // and calls the listener's onHeaderClick when clicked.
        int expandHeight = (int) parent.getContext().getResources()
                .getDimension(R.dimen.header_view_expand_height);
        return new SimpleViewHolder(ErrorUiHelper.createEmptyView(parent, error, expandHeight, this::onHeaderClicked));
    }

    @Override
    public void initData(List<ChannelVO> data, int totalCount) {
        setChannels(data, totalCount);
    }

    @Override
    public void appendData(List<ChannelVO> dataList) {
        addChannels(dataList);
    }


    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int getChannelCount() {
        // Returns 0 for an empty list.
        return CollectionUtils.isNullOrEmpty(channels) ? 0 : channels.size();
    }

    @Override
    public boolean hasMore() {
        // Always true; PagingAdapter decides on loading by comparing getChannelCount with
        // getTotalCount and getMaxCount.
        return true;
    }

    @Override
    public int getMaxCount() {
        // Because the cap equals the total, min(getTotalCount(), getMaxCount()) in the base is
        // simply the total.
        return getTotalCount();
    }

    /**
     * Neither this nor setChannels notifies the RecyclerView, so the caller must call a notify
     * method for rows to update; a null list makes addAll throw NullPointerException.
     */
    public void addChannels(List<ChannelVO> channels) {
        this.channels.addAll(channels);
    }

    public void setChannels(List<ChannelVO> channels, int totalCount) {
        this.channels.clear();
        this.channels.addAll(channels);
        this.totalCount = totalCount;
    }

    /**
     * A non-null error turns the trailing row into the general error view, and null turns it back.
     */
    public void setError(ApiError error) {
        this.error = error;

        if (error != null) {
            setFooterError(true);
        } else {
            setFooterError(false);
        }
    }

    /**
     * -1 means no channel, so nothing changes. Every matching channel is updated, with its count
     * moved by one: 10 becomes 11 on subscribe or 9 on unsubscribe, and nothing stops it from
     * going below zero.
     */
    public void updateSubscription(int channelNo, boolean isSubscribed) {
        if (channelNo == -1) {
            return;
        }

        for (ChannelVO channel : channels) {
            if (channel != null && channelNo == channel.getChannelNo()) {
                channel.setSubscribed(isSubscribed);

                int subscribeCount = channel.getSubscribedCount();
                if (isSubscribed) {
                    channel.setSubscribedCount(++subscribeCount);
                } else {
                    channel.setSubscribedCount(--subscribeCount);
                }
            }
        }
    }

    public void setChallengeMode(boolean challengeMode) {
        this.challengeMode = challengeMode;
    }

    private void onScrollToTopClicked(View view) {
        getDataSource().onScrollToTop();
    }

    private void onHeaderClicked(View view) {
        getDataSource().onHeaderClick();
    }

}
