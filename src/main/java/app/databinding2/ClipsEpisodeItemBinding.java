/*
 * Lists the views of one episode row, among them a progress thumbnail, duration, title, like and
 * play counts with their icons and a more button, plus one bindable ChannelEndEpisode item. Every
 * view type is spelled out with its package, so the imports cover only View and the data binding
 * annotations. The class stores what the constructor gets and returns item through getItem;
 * filling the views belongs to a setItem implementation.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


public abstract class ClipsEpisodeItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout episodeContentsSubContainer;

  @NonNull
  public final com.naver.naveraudio.ui.view.ProgressThumbnailView progressThumbnail;

  /**
   * Duration, like count and play count are held as their own view types, not TextView, so code
   * must use those classes' methods on them.
   */
  @NonNull
  public final com.naver.naveraudio.legacy.episode.view.EpisodeDurationView episodeDuration;

  @NonNull
  public final com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView clipsTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  @NonNull
  public final com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView episodeLikeCount;

  @NonNull
  public final android.widget.ImageView moreViewButton;

  @NonNull
  public final com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView episodePlayCount;

  @NonNull
  public final android.widget.ImageView playIcon;

  @NonNull
  public final android.widget.ImageView likeIcon;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.view.View view7;

  @Bindable
  protected clips.ChannelEndEpisode item;

  /**
   * Twelve views arrive in field order. The three ImageViews, moreViewButton, playIcon and
   * likeIcon, are told apart only by position, so argument order matters even among views of the
   * same type.
   */
  protected ClipsEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout episodeContentsSubContainer, com.naver.naveraudio.ui.view.ProgressThumbnailView progressThumbnail, com.naver.naveraudio.legacy.episode.view.EpisodeDurationView episodeDuration, com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView clipsTitle, androidx.constraintlayout.widget.ConstraintLayout contentLayout, com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView episodeLikeCount, android.widget.ImageView moreViewButton, com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView episodePlayCount, android.widget.ImageView playIcon, android.widget.ImageView likeIcon, android.widget.TextView titleText, android.view.View view7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeContentsSubContainer = episodeContentsSubContainer;
    this.progressThumbnail = progressThumbnail;
    this.episodeDuration = episodeDuration;
    this.clipsTitle = clipsTitle;
    this.contentLayout = contentLayout;
    this.episodeLikeCount = episodeLikeCount;
    this.moreViewButton = moreViewButton;
    this.episodePlayCount = episodePlayCount;
    this.playIcon = playIcon;
    this.likeIcon = likeIcon;
    this.titleText = titleText;
    this.view7 = view7;
  }

  public abstract void setItem(@Nullable clips.ChannelEndEpisode Item);

  /**
   * Returns item, which is null until a setItem implementation stores an episode.
   */
  @androidx.annotation.Nullable
  public clips.ChannelEndEpisode getItem() {
    return item;
  }
}
