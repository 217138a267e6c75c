/*
 * Binds one LocalEpisodeVO into a list row and sends the row's taps to the presenter. bindView
 * asks the presenter once whether this episode is current and whether playback is running, and
 * hands that same pair of flags to the play icon and the title view. It then fills the badge,
 * duration and nickname, and asks the presenter to deliver play and like counts later through
 * callbacks built around their views. The click handlers capture the episode of the latest bind,
 * pass through ClickThrottle, and report getAdapterPosition() as it is at tap time. context is
 * assigned at the start of bindView, and bindNickname and bindAccessibility read it, so they must
 * run after that assignment.
 */
package com.naver.naveraudio.legacy.adapter.holder;

import app.accessibility.AccessibilityUtils;
import app.ext.ViewAnimationKt;
import app.error.PlayHistoryView;
import app.playcount.ViewBoundListener;
import app.ui.base.PresenterViewHolder;
import app.util2.ClickThrottle;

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

import data.model.EpisodeKey;
import like.LikeCountCallback;

import java.util.Locale;

import android.text.TextUtils;

public class VoiceCreatorEpisodeItemHolder extends PresenterViewHolder<LocalEpisodeVO, PlayHistoryView> {

    @BindView(R.id.item_root_view)
    View itemRootView;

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
    @BindView(R.id.voice_creator_user_name_text_view)
    TextView voiceCreatorUserNameTextView;

    @BindView(R.id.episode_playtime_text_view)
    EpisodeDurationView episodePlaytimeTextView;
    @BindView(R.id.right_dot_of_episode_playtime)
    View rightDotOfEpisodePlaytime;
    @BindView(R.id.play_count_text_view)
    EpisodePlayCountView playCountTextView;
    @BindView(R.id.right_dot_of_play_count)
    View rightDotOfPlayCount;
    @BindView(R.id.like_count_text_view)
    EpisodeLikeCountView likeCountTextView;

    @BindView(R.id.more_view_button)
    ImageView moreViewButton;

    /**
     * Taken from itemRootView on every bindView and null before the first bind; used for string
     * lookups.
     */
    private Context context;

    /**
     * The more button's spoken description joins the episode title with the "view more" string,
     * and the button is given a button role for accessibility services.
     */
    private void bindAccessibility(LocalEpisodeVO episode) {
        AccessibilityUtils.setJoinedDescription(moreViewButton, episode.getEpisodeTitle(), context.getString(R.string.view_more));
        AccessibilityUtils.setButtonRole(moreViewButton);
    }

    /**
     * Like state is requested by EpisodeKey (channel number plus episode number), and the callback
     * is constructed with the like view itself.
     */
    private void bindLikeCount(LocalEpisodeVO episode) {
        getPresenter().onBindPlaybackItem(new EpisodeKey(episode.getChannelNo(), episode.getEpisodeNo()), new LikeCountCallback<TextView>(likeCountTextView) {
            @Override
            public void onLikeCountLoaded(boolean liked, int likeCount) {
                // Along with the liked flag and count, the dot to the right of the play count is
                // passed to the like view.
                likeCountTextView.updateLikeState(liked, likeCount, rightDotOfPlayCount);
            }
        });
    }

    /**
     * Play count is looked up by audio id rather than by EpisodeKey, and the value arrives as a
     * long through onValueChanged.
     */
    private void bindPlayCount(LocalEpisodeVO episode) {
        getPresenter().onDataReceived(episode.getAudioId(), new ViewBoundListener<TextView>(playCountTextView) {
            @Override
            public void onValueChanged(long value) {
                playCountTextView.bindPlayCount(value, rightDotOfEpisodePlaytime);
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both hide the line. The else branch sets
     * VISIBLE explicitly because the same holder may have hidden the line for an earlier episode.
     */
    private void bindNickname(LocalEpisodeVO episode) {
        if (TextUtils.isEmpty(episode.getNickname())) {
            ViewAnimationKt.setGone(voiceCreatorUserNameTextView);
        } else {
            voiceCreatorUserNameTextView.setVisibility(View.VISIBLE);
            voiceCreatorUserNameTextView.setText(String.format(Locale.getDefault(), context.getString(R.string.by_cdata), episode.getNickname()));
        }
    }

    /**
     * Listeners are replaced on every bind so each lambda holds the episode currently shown, not
     * one from an earlier bind.
     */
    private void bindClickListeners(LocalEpisodeVO episode) {
        episodePlayIconContainer.setOnClickListener(view -> onPlayIconClicked(episode, view));
        episodeContentsContainer.setOnClickListener(view -> onContentsClicked(episode, view));
        moreViewButton.setOnClickListener(view -> onMoreButtonClicked(episode, view));
    }

    /**
     * The presenter gets episodePlayIcon rather than the tapped container, along with the position
     * at tap time.
     */
    private void onPlayIconClicked(LocalEpisodeVO episode, View view) {
        if (!ClickThrottle.isClickAllowed(view)) return;
        getPresenter().downloadEpisode(episodePlayIcon, episode, getAdapterPosition());
    }

    /**
     * Unlike the play icon path, the tapped contents container itself is passed on.
     */
    private void onContentsClicked(LocalEpisodeVO episode, View view) {
        if (!ClickThrottle.isClickAllowed(view)) return;
        getPresenter().playOrDownload(view, episode, getAdapterPosition());
    }

    private void onMoreButtonClicked(LocalEpisodeVO episode, View view) {
        if (!ClickThrottle.isClickAllowed(view)) return;
        // moreViewButton is passed in rather than the generic clicked view.
        getPresenter().onItemSelected(moreViewButton, episode, getAdapterPosition());
    }

    @Override
    public void bindView(LocalEpisodeVO episode, int position) {
        // Must come first: bindNickname and bindAccessibility below call context.getString.
        context = itemRootView.getContext();
        // Both flags are read once per bind, so the icon and the title always show the same state
        // for this row.
        boolean isEpisodeMatch = getPresenter().isCurrentlyPlaying(episode);
        boolean isPlayerPlaying = getPresenter().isPlaying();

        episodePlayIcon.bindEpisode(episode, isEpisodeMatch, isPlayerPlaying);
        episodeNewBadgeIcon.updateBadge(episode);
        episodeTitleTextView.bindEpisode(episode, isEpisodeMatch, isPlayerPlaying);
        episodePlaytimeTextView.setEpisode(episode);

        bindNickname(episode);

        // Counts are requested again on every bind, and their values can arrive after this method
        // returns.
        bindPlayCount(episode);

        bindLikeCount(episode);

        bindClickListeners(episode);

        bindAccessibility(episode);
    }

    /**
     * Passes null for both arguments of the PresenterViewHolder constructor.
     */
    protected VoiceCreatorEpisodeItemHolder() {
        super(null, null);
    }
}
