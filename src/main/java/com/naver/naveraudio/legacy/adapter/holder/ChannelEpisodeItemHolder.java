/*
 * Binds one LocalEpisodeVO into a row of the channel episode list and sends the row's taps to the
 * PlayHistoryView presenter. bindView is the single entry point. It asks the presenter once for
 * the playback state and gives it to the play icon and the title. It then fills in the play count,
 * like count, update date, download controls, click listeners and accessibility text. Play and
 * like counts arrive later through callbacks handed to the presenter, each built around the view
 * it updates. Listeners capture the item from the latest bind, but the adapter position is read
 * only when a tap happens.
 */
package com.naver.naveraudio.legacy.adapter.holder;

import app.download3.DownloadState;
import app.download7.DownloadFileManager;
import app.accessibility.AccessibilityUtils;
import app.error.PlayHistoryView;
import app.ext.ViewAnimationKt;
import app.playcount.ViewBoundListener;
import app.ui.base.PresenterViewHolder;
import app.util2.ClickThrottle;
import app.util3.StringUtils;
import data.model.EpisodeKey;
import like.LikeCountCallback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeNewBadgeIcon;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

/**
 * Holder for each row in channel episode list
 */
public class ChannelEpisodeItemHolder extends PresenterViewHolder<LocalEpisodeVO, PlayHistoryView> {

    /**
     * Assigned at the start of each bindView and used for string lookups in bindUpdatedTime and
     * bindMoreButtonDescription; it stays null until the first bind.
     */
    private Context context;

    @BindView(R.id.episode_play_icon_container)
    View episodePlayIconContainer;
    @BindView(R.id.episode_play_icon)
    EpisodePlayIconRectangle episodePlayIcon;
    @BindView(R.id.episode_new_badge_icon)
    EpisodeNewBadgeIcon episodeNewBadgeIcon;
    @BindView(R.id.episode_contents_container)
    View episodeContentsContainer;
    @BindView(R.id.episode_title_text_view)
    EpisodeTitleView episodeTitleTextView;
    @BindView(R.id.episode_playtime_text_view)
    EpisodeDurationView episodeDurationView;
    /**
     * Separator dots are bound as plain views: rightDotOfEpisodePlaytime goes to the play count
     * view, rightDotOfPlayCount to the like count view, and rightDotOfLikeCount follows the
     * waiting label.
     */
    @BindView(R.id.right_dot_of_episode_playtime)
    View rightDotOfEpisodePlaytime;
    @BindView(R.id.play_count_text_view)
    EpisodePlayCountView playCountTextView;
    @BindView(R.id.right_dot_of_play_count)
    View rightDotOfPlayCount;
    @BindView(R.id.like_count_text_view)
    EpisodeLikeCountView likeCountTextView;
    @BindView(R.id.right_dot_of_like_count)
    View rightDotOfLikeCount;
    @BindView(R.id.download_waiting_text_view)
    TextView downloadWaitingTextView;
    @BindView(R.id.updated_time_text_view)
    TextView updatedTimeTextView;
    @BindView(R.id.more_view_button)
    ImageView moreViewButton;
    @BindView(R.id.download_cancel_button)
    TextView downloadCancelButton;

    protected ChannelEpisodeItemHolder() {
        super(null, null);
    }

    /**
     * Screen readers hear the episode title joined with the view-more string, and the image is
     * announced as a button; this reads context, so it must run after bindView sets it.
     */
    private void bindMoreButtonDescription(LocalEpisodeVO data) {
        AccessibilityUtils.setJoinedDescription(moreViewButton, data.getEpisodeTitle(), context.getString(R.string.view_more));
        AccessibilityUtils.setButtonRole(moreViewButton);
    }

    /**
     * Maps the download state to four visibilities. Waiting shows the waiting label, its dot and
     * the cancel button. Downloading or ready hides the label and dot but keeps cancel. Any other
     * state hides all three. The more button is the inverse of cancel, so exactly one of the two
     * is shown.
     */
    private void bindDownloadState(LocalEpisodeVO data) {
        DownloadState state = data.getDownloadState();
        boolean hasLikeCount = !DownloadState.isWaiting(state)
                && !DownloadState.isDownloadingOrReady(state)
                && !DownloadState.isCanceled(state);

        int downloadWaitingTextViewVisibility = DownloadState.isWaiting(state)
                ? View.VISIBLE : View.GONE;
        int downloadCancelButtonVisibility = DownloadState.isWaiting(state)
                || DownloadState.isDownloadingOrReady(state)
                ? View.VISIBLE : View.GONE;

        int moreViewButtonVisibilty = downloadCancelButtonVisibility == View.VISIBLE
                ? View.GONE : View.VISIBLE;

        if (!hasLikeCount) {
            DownloadFileManager.calcProgressPercent(data.getDownloadFileProgress(), data.getDownloadFileDuration());
        }

        // The dot to the right of the like count tracks the waiting label, so it appears only when
        // there is a label after it to separate.
        rightDotOfLikeCount.setVisibility(downloadWaitingTextViewVisibility);
        downloadWaitingTextView.setVisibility(downloadWaitingTextViewVisibility);
        downloadCancelButton.setVisibility(downloadCancelButtonVisibility);
        moreViewButton.setVisibility(moreViewButtonVisibilty);
    }

    /**
     * Registers a like-count callback with the presenter, keyed by channel number and episode
     * number; when a count arrives, with a flag saying whether it was cached, the like view
     * updates itself and the play-count dot passed to it.
     */
    private void bindLikeCount(LocalEpisodeVO data) {
        getPresenter().onBindPlaybackItem(
                new EpisodeKey(data.getChannelNo(), data.getEpisodeNo()),
                new LikeCountCallback<TextView>(likeCountTextView) {
                    @Override
                    public void onLikeCountLoaded(boolean cachedValue, int likeCountInt) {
                        likeCountTextView.updateLikeState(cachedValue, likeCountInt, rightDotOfPlayCount);
                    }
                }
        );
    }

    /**
     * Asks the presenter for the play count of this audio id; on each value change the listener
     * lets the play count view render the number and handle the playtime dot.
     */
    private void bindPlayCount(LocalEpisodeVO data) {
        getPresenter().onDataReceived(data.getAudioId(), new ViewBoundListener<TextView>(playCountTextView) {
            @Override
            public void onValueChanged(long playCount) {
                playCountTextView.bindPlayCount(playCount, rightDotOfEpisodePlaytime);
            }
        });
    }

    /**
     * An empty date description hides the line; otherwise the text is shown and its accessibility
     * description is prefixed with the update-date string.
     */
    private void bindUpdatedTime(LocalEpisodeVO data) {
        if (StringUtils.isEmpty(data.getDateDescription())) {
            ViewAnimationKt.setGone(updatedTimeTextView);
        } else {
            updatedTimeTextView.setText(data.getDateDescription());
            updatedTimeTextView.setVisibility(View.VISIBLE);
            AccessibilityUtils.setTextDescriptionAsButton(updatedTimeTextView, context.getString(R.string.update_date), data.getDateDescription());
        }
    }

    /**
     * All four listeners are replaced on every bind, and each lambda captures this call's data, so
     * taps on a recycled row report the item it shows now.
     */
    private void setClickListeners(LocalEpisodeVO data) {
        episodePlayIconContainer.setOnClickListener(view -> onPlayIconClick(data, view));
        episodeContentsContainer.setOnClickListener(view -> onContentsClick(data, view));
        downloadCancelButton.setOnClickListener(view -> onDownloadCancelClick(data, view));
        moreViewButton.setOnClickListener(view -> onMoreButtonClick(data, view));
    }

    /**
     * Play-icon and content taps check the throttle against the root view, while cancel and more
     * taps check the tapped button itself; a throttled tap is dropped silently.
     */
    private void onPlayIconClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view.getRootView())) {
            return;
        }

        // The position is read at tap time rather than bind time, so it reflects moves made since
        // the last bind.
        getPresenter().downloadEpisode(episodePlayIcon, data, getAdapterPosition());
    }

    private void onContentsClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view.getRootView())) {
            return;
        }

        // The tapped container is passed along, and the presenter chooses between playing and
        // downloading.
        getPresenter().playOrDownload(view, data, getAdapterPosition());
    }

    private void onDownloadCancelClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view)) {
            return;
        }
        // Passes the cancel button field rather than the view argument; the two are the same
        // because this listener is set only on that button.
        getPresenter().onDetailClicked(downloadCancelButton, data, getAdapterPosition());
    }

    private void onMoreButtonClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view)) {
            return;
        }
        getPresenter().onItemSelected(moreViewButton, data, getAdapterPosition());
    }

    @Override
    public void bindView(LocalEpisodeVO data, int pos) {
        // Must come first, because bindUpdatedTime and bindMoreButtonDescription read context.
        context = moreViewButton.getContext();
        // Both flags are read once per bind so that the play icon and the title render the same
        // playback state.
        boolean isCurrentlyPlaying = getPresenter().isCurrentlyPlaying(data);
        boolean isPlaying = getPresenter().isPlaying();
        episodePlayIcon.bindEpisode(data, isCurrentlyPlaying, isPlaying);
        episodeNewBadgeIcon.updateBadge(data);
        episodeTitleTextView.bindEpisode(data, isCurrentlyPlaying, isPlaying);
        episodeDurationView.setEpisode(data);
        bindPlayCount(data);
        bindLikeCount(data);
        bindUpdatedTime(data);
        bindDownloadState(data);
        setClickListeners(data);
        bindMoreButtonDescription(data);
    }

}
