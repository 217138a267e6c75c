/*
 * Binds item_episode_channel_end to thirteen typed views, including a download button, a
 * thumbnail, count views and text views, and to one bindable ChannelEndEpisode kept in mItemModel.
 * Instances come from inflate, which passes the parent and the attach flag on to data binding. The
 * episode is passed in through the abstract setItemModel; there is no getter, so only this class
 * and its subclasses read the stored model.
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

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.ui.ends.DownloadProgressButton;
import com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;
import clips.ChannelEndEpisode;

public abstract class ItemEpisodeChannelEndBinding extends ViewDataBinding {
  @NonNull
  public final DownloadProgressButton downloadButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ProgressThumbnailView thumbnail;

  @NonNull
  public final EpisodeDurationView durationView;

  @NonNull
  public final ClipsTitleView titleView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EpisodeLikeCountView likeCountView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EpisodePlayCountView playCountView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final View separator;

  /**
   * The field name differs from the setter name, setItemModel, so search for both when tracing
   * where the model is set and read.
   */
  @Bindable
  protected ChannelEndEpisode mItemModel;

  /**
   * Stores all thirteen views in the order given. divider and separator are both plain View, and
   * channelName and dateText are both TextView, so swapping arguments would compile but bind the
   * wrong views.
   */
  protected ItemEpisodeChannelEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DownloadProgressButton downloadButton, LinearLayout infoLayout, ProgressThumbnailView thumbnail,
      EpisodeDurationView durationView, ClipsTitleView titleView,
      ConstraintLayout contentLayout, EpisodeLikeCountView likeCountView, ImageView icon,
      EpisodePlayCountView playCountView, View divider, TextView channelName, TextView dateText,
      View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadButton = downloadButton;
    this.infoLayout = infoLayout;
    this.thumbnail = thumbnail;
    this.durationView = durationView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.likeCountView = likeCountView;
    this.icon = icon;
    this.playCountView = playCountView;
    this.divider = divider;
    this.channelName = channelName;
    this.dateText = dateText;
    this.separator = separator;
  }

  /**
   * Abstract, so the subclass decides how a new episode updates the views; null is allowed.
   */
  public abstract void setItemModel(@Nullable ChannelEndEpisode mItemModel);

  /**
   * Uses the app-wide default component, which is null unless one was set. Passing a parent with
   * attachToRoot false gives the root layout params from that parent without adding it; true also
   * adds the view to it.
   */
  @NonNull
  public static ItemEpisodeChannelEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands the parent, the attach flag and the chosen component to inflateInternal, which inflates
   * R.layout.item_episode_channel_end and binds it. The layout's views must match the fields
   * above.
   */
  @Deprecated
  @NonNull
  public static ItemEpisodeChannelEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEpisodeChannelEndBinding>inflateInternal(inflater, R.layout.item_episode_channel_end, root, attachToRoot, component);
  }
}
