/*
 * Connects a PlayHistoryEpisodeItemHolder's @BindView fields to the views found by id under a root
 * view, and later disconnects them. The constructor fills every field immediately, including the
 * channel name and approval date views that the channel list row lacks. unbind nulls the same
 * fields and may succeed only once; after that the binding no longer refers to the holder. The
 * holder's context is not touched here, because the holder's constructor takes it from the item
 * view.
 */
package com.naver.naveraudio.legacy.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeNewBadgeIcon;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

import butterknife.internal.Utils;

public class PlayHistoryEpisodeItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and a later unbind uses that null to detect the
   * repeated call.
   */
  private PlayHistoryEpisodeItemHolder target;

  @UiThread
  public PlayHistoryEpisodeItemHolder_ViewBinding(PlayHistoryEpisodeItemHolder target,
      View source) {
    this.target = target;

    target.episodePlayIconContainer = Utils.findRequiredView(source, R.id.episode_play_icon_container, "field 'episodePlayIconContainer'");
    target.episodePlayIcon = Utils.findRequiredViewAsType(source, R.id.episode_play_icon, "field 'episodePlayIcon'", EpisodePlayIconRectangle.class);
    target.episodeNewBadgeIcon = Utils.findRequiredViewAsType(source, R.id.episode_new_badge_icon, "field 'episodeNewBadgeIcon'", EpisodeNewBadgeIcon.class);
    target.episodeContentsContainer = Utils.findRequiredView(source, R.id.episode_contents_container, "field 'episodeContentsContainer'");
    target.episodeTitleTextView = Utils.findRequiredViewAsType(source, R.id.episode_title_text_view, "field 'episodeTitleTextView'", EpisodeTitleView.class);
    // The channel name and approval date fields exist only in the play-history layout, so the
    // layout inflated for this holder must contain both ids.
    target.channelNameTextView = Utils.findRequiredViewAsType(source, R.id.channel_name_text_view, "field 'channelNameTextView'", TextView.class);
    target.episodeDurationView = Utils.findRequiredViewAsType(source, R.id.episode_playtime_text_view, "field 'episodeDurationView'", EpisodeDurationView.class);
    target.rightDotOfEpisodePlaytime = Utils.findRequiredView(source, R.id.right_dot_of_episode_playtime, "field 'rightDotOfEpisodePlaytime'");
    target.playCountTextView = Utils.findRequiredViewAsType(source, R.id.play_count_text_view, "field 'playCountTextView'", EpisodePlayCountView.class);
    target.rightDotOfPlayCount = Utils.findRequiredView(source, R.id.right_dot_of_play_count, "field 'rightDotOfPlayCount'");
    target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_text_view, "field 'likeCountTextView'", EpisodeLikeCountView.class);
    target.rightDotOfLikeCount = Utils.findRequiredView(source, R.id.right_dot_of_like_count, "field 'rightDotOfLikeCount'");
    target.downloadWaitingTextView = Utils.findRequiredViewAsType(source, R.id.download_waiting_text_view, "field 'downloadWaitingTextView'", TextView.class);
    target.approvedDate = Utils.findRequiredViewAsType(source, R.id.approved_date, "field 'approvedDate'", TextView.class);
    target.moreViewButton = Utils.findRequiredViewAsType(source, R.id.more_view_button, "field 'moreViewButton'", ImageView.class);
    target.downloadCancelButton = Utils.findRequiredViewAsType(source, R.id.download_cancel_button, "field 'downloadCancelButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target before touching any field, so a repeated unbind throws
    // IllegalStateException rather than running twice.
    PlayHistoryEpisodeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view reference is dropped, including both play-history-only fields, so the row's
    // view tree can be collected while the holder object lives on.
    target.episodePlayIconContainer = null;
    target.episodePlayIcon = null;
    target.episodeNewBadgeIcon = null;
    target.episodeContentsContainer = null;
    target.episodeTitleTextView = null;
    target.channelNameTextView = null;
    target.episodeDurationView = null;
    target.rightDotOfEpisodePlaytime = null;
    target.playCountTextView = null;
    target.rightDotOfPlayCount = null;
    target.likeCountTextView = null;
    target.rightDotOfLikeCount = null;
    target.downloadWaitingTextView = null;
    target.approvedDate = null;
    target.moreViewButton = null;
    target.downloadCancelButton = null;
  }
}
