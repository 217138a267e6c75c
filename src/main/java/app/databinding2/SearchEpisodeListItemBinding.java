/*
 * Declares the seventeen view references resolved from a search episode row layout, the bindable
 * SearchEpisodeModel item with its getter, and static inflate helpers. Callers get an instance
 * through inflate and push data with setItem.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.search.episode.SearchEpisodeModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

/**
 * Data binding for one episode row in search results. It holds every view the row layout exposes,
 * plus the bound item. The concrete subclass applies item to these views.
 */
public abstract class SearchEpisodeListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  /**
   * root is a view field filled from the layout, separate from the _root argument handed to
   * ViewDataBinding.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView authorView;

  @NonNull
  public final TextView playCountView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ProgressThumbnailView thumbnailView;

  @NonNull
  public final EpisodeDurationView durationInfoView;

  @NonNull
  public final ClipsTitleView clipsTitleView;

  @NonNull
  public final ConstraintLayout likeLayout;

  @NonNull
  public final EpisodeLikeCountView likeCountView;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final EpisodePlayCountView playCountInfoView;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerBottom;

  /**
   * Read back unchanged by getItem; it is null until a subclass assigns it.
   */
  @Bindable
  protected SearchEpisodeModel item;

  /**
   * Arguments are stored in the order received, so each must line up with the field of the same
   * name.
   */
  protected SearchEpisodeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ConstraintLayout root, TextView durationView, TextView authorView,
      TextView playCountView, ConstraintLayout contentLayout, LinearLayout infoLayout,
      ProgressThumbnailView thumbnailView, EpisodeDurationView durationInfoView,
      ClipsTitleView clipsTitleView, ConstraintLayout likeLayout,
      EpisodeLikeCountView likeCountView, ImageView likeIcon,
      EpisodePlayCountView playCountInfoView, View dividerTop, View dividerMiddle,
      View dividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.root = root;
    this.durationView = durationView;
    this.authorView = authorView;
    this.playCountView = playCountView;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.thumbnailView = thumbnailView;
    this.durationInfoView = durationInfoView;
    this.clipsTitleView = clipsTitleView;
    this.likeLayout = likeLayout;
    this.likeCountView = likeCountView;
    this.likeIcon = likeIcon;
    this.playCountInfoView = playCountInfoView;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
  }

  /**
   * The subclass decides which of the views the item updates and when.
   */
  public abstract void setItem(@Nullable SearchEpisodeModel item);

  @NonNull
  public static SearchEpisodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchEpisodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates search_episode_list_item and returns its binding cast to this type,
    // adding the view to root when attachToRoot is true. The component is passed on as given.
    return ViewDataBinding.<SearchEpisodeListItemBinding>inflateInternal(inflater, R.layout.search_episode_list_item, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public SearchEpisodeModel getItem() {
    return item;
  }
}
