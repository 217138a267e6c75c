/*
 * Binds one LocalEpisodeVO into a row of the play-history list and sends the row's taps to the
 * PlayHistoryView presenter. bindView reads the playback state once for the icon and title and
 * formats the approval date. It then fills in the channel name, play and like counts, download
 * controls, listeners and accessibility text. Play-icon and content taps first run the presenter's
 * prepareDownload on a background scheduler. Only when that completes do they call downloadEpisode
 * or playOrDownload on the main scheduler; a failure is logged and the action is skipped. Cancel
 * and more taps go straight to the presenter.
 */
package com.naver.naveraudio.legacy.adapter.holder;

import app.download3.DownloadState;
import app.accessibility.AccessibilityUtils;
import app.error.PlayHistoryView;
import app.ext.ViewAnimationKt;
import app.playcount.ViewBoundListener;
import app.ui.base.PresenterViewHolder;
import app.util2.ClickThrottle;
import app.util2.DateUtils2;
import app.util2.TimeFormatter;
import app.util3.StringUtils;
import data.model.EpisodeKey;
import like.LikeCountCallback;
import rx.scheduler.MainThreadScheduler;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeNewBadgeIcon;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

import org.joda.time.LocalDateTime;

/**
 * Holder for each row in play history episode list
 */
public class PlayHistoryEpisodeItemHolder extends PresenterViewHolder<LocalEpisodeVO, PlayHistoryView> {

    /**
     * Taken from the item view in the constructor, so it is available for every bind; used for
     * strings and for the title color.
     */
    private final Context context;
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
    @BindView(R.id.channel_name_text_view)
    TextView channelNameTextView;
    @BindView(R.id.episode_playtime_text_view)
    EpisodeDurationView episodeDurationView;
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
    @BindView(R.id.approved_date)
    TextView approvedDate;
    @BindView(R.id.more_view_button)
    ImageView moreViewButton;
    @BindView(R.id.download_cancel_button)
    TextView downloadCancelButton;

    public PlayHistoryEpisodeItemHolder(View itemView, PlayHistoryView presenter) {
        super(itemView, presenter);
        this.context = itemView.getContext();
    }

    private void bindMoreButtonDescription(LocalEpisodeVO data) {
        AccessibilityUtils.setJoinedDescription(moreViewButton, data.getEpisodeTitle(), context.getString(R.string.view_more));
        AccessibilityUtils.setButtonRole(moreViewButton);
    }

    /**
     * An empty channel name hides the line rather than leaving a blank gap; otherwise the line is
     * shown and filled in.
     */
    private void bindChannelName(LocalEpisodeVO data) {
        if (StringUtils.isEmpty(data.getChannelName())) {
            ViewAnimationKt.setGone(channelNameTextView);
        } else {
            channelNameTextView.setVisibility(View.VISIBLE);
            channelNameTextView.setText(data.getChannelName());
        }
    }

    /**
     * Uses the same visibility scheme as the channel list row, driven by the state's own checks.
     * Waiting shows the label, its dot and the cancel button. Active shows only cancel. Any other
     * state leaves only the more button, so cancel and more never appear together.
     */
    private void bindDownloadState(LocalEpisodeVO data) {
        DownloadState state = data.getDownloadState();
        int waitingState = state.isWaitingState() ? View.VISIBLE : View.GONE;

        int cancelState = state.isWaitingState() || state.isActiveState()
                ? View.VISIBLE : View.GONE;
        int moreViewVisibility = cancelState == View.VISIBLE ? View.GONE : View.VISIBLE;

        rightDotOfLikeCount.setVisibility(waitingState);
        downloadWaitingTextView.setVisibility(waitingState);
        downloadCancelButton.setVisibility(cancelState);
        moreViewButton.setVisibility(moreViewVisibility);
    }

    /**
     * Registers a like-count callback keyed by channel and episode number; on load, the like view
     * updates its count and the play-count dot.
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
     * Asks the presenter for this audio id's play count; each change is rendered by the play count
     * view together with the playtime dot.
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
     * Listeners are reset on every bind and capture this call's data, so a recycled row acts on
     * its current episode.
     */
    private void setClickListeners(LocalEpisodeVO data) {
        episodePlayIconContainer.setOnClickListener(view -> onPlayIconClick(data, view));
        episodeContentsContainer.setOnClickListener(view -> onContentsClick(data, view));
        downloadCancelButton.setOnClickListener(view -> onDownloadCancelClick(data, view));
        moreViewButton.setOnClickListener(view -> onMoreButtonClick(data, view));
    }

    /**
     * Second step of a play-icon tap, run from doOnComplete; it is declared to throw Exception to
     * match that callback's signature.
     */
    private void onPlayIconAction(LocalEpisodeVO data) throws Exception {
        getPresenter().downloadEpisode(episodePlayIcon, data, getAdapterPosition());
    }

    /**
     * The play-icon tap checks the throttle against the tapped view itself, while the content tap
     * below checks the root view.
     */
    private void onPlayIconClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view)) {
            return;
        }

        // prepareDownload is subscribed on the background scheduler and observed on the main one,
        // so onPlayIconAction runs on the main thread and only after preparation completes. An
        // error is logged as a warning under the PlayHistoryEpisodeItem tag, and no download call
        // is made.
        getPresenter().prepareDownload(data, getAdapterPosition())
            .subscribeOn(MainThreadScheduler.background())
            .observeOn(MainThreadScheduler.getMainScheduler())
            .doOnComplete(() -> onPlayIconAction(data))
            .subscribe(() -> { }, throwable -> Log.w("PlayHistoryEpisodeItem", "prepareDownload error", throwable));
    }

    /**
     * The adapter position is read when preparation completes, not when the tap happened; the view
     * is the tapped content container.
     */
    private void onContentsAction(View view, LocalEpisodeVO data) throws Exception {
        getPresenter().playOrDownload(view, data, getAdapterPosition());
    }

    private void onContentsClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view.getRootView())) {
            return;
        }

        // Follows the same prepare-then-act chain as the play icon, but finishes in playOrDownload
        // with the tapped container.
        getPresenter().prepareDownload(data, getAdapterPosition())
            .subscribeOn(MainThreadScheduler.background())
            .observeOn(MainThreadScheduler.getMainScheduler())
            .doOnComplete(() -> onContentsAction(view, data))
            .subscribe(() -> { }, throwable -> Log.w("PlayHistoryEpisodeItem", "prepareDownload error", throwable));
    }

    private void onDownloadCancelClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view)) {
            return;
        }
        // Passes the cancel button field, which is the same view that was tapped, because this
        // listener is set only on that button.
        getPresenter().onDetailClicked(downloadCancelButton, data, getAdapterPosition());
    }

    private void onMoreButtonClick(LocalEpisodeVO data, View view) {
        if(!ClickThrottle.isClickAllowed(view)) {
            return;
        }
        // The more button and the current position go to the presenter's item selection.
        getPresenter().onItemSelected(moreViewButton, data, getAdapterPosition());
    }

    @Override
    public void bindView(LocalEpisodeVO data, int pos) {
        // Read once per bind so the play icon and the title agree on the playback state.
        boolean isCurrentlyPlaying = getPresenter().isCurrentlyPlaying(data);
        boolean isPlaying = getPresenter().isPlaying();
        episodePlayIcon.bindEpisode(data, isCurrentlyPlaying, isPlaying);
        episodeNewBadgeIcon.updateBadge(data);
        episodeTitleTextView.bindEpisode(data, isCurrentlyPlaying, isPlaying);
        // Applied after bindEpisode, so this color state list is the text color the title is left
        // with.
        episodeTitleTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.episode_item_title_color));
        episodeDurationView.setEpisode(data);

        // Approvals that the DateUtils2 check places on or before the previous year show the full
        // year-month-day pattern. Newer ones show the today string on the current day and the
        // month-day pattern otherwise. For example, an episode approved this morning reads as
        // today, and one approved a few weeks ago this year shows only month and day.
        if (DateUtils2.isOnOrBeforeYear(data.getApprovalTimestamp(), DateUtils2.previousYear())) {
            approvedDate.setText(TimeFormatter.formatDateWithPattern(data.getApprovalTimestamp(), R.string.date_format_yyyy_mm_dd));
        } else {
            LocalDateTime approval = new LocalDateTime(data.getApprovalTimestamp());
            // Same-day is decided by comparing both times formatted as yyyy-MM-dd in the default
            // time zone, so the time of day does not matter.
            if (LocalDateTime.now().toString("yyyy-MM-dd").equals(approval.toString("yyyy-MM-dd"))) {
                approvedDate.setText(R.string.today);
            } else {
                approvedDate.setText(TimeFormatter.formatDateWithPattern(data.getApprovalTimestamp(), R.string.date_format_m_d));
            }
        }

        bindChannelName(data);
        bindPlayCount(data);
        bindLikeCount(data);
        bindDownloadState(data);
        setClickListeners(data);
        bindMoreButtonDescription(data);
    }
}
