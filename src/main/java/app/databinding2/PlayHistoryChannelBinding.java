/*
 * Holds typed references to the views of the item_play_history_channel layout, whose root is a
 * FrameLayout. inflate inflates the layout unattached, optionally adds it to the parent, and
 * passes the root to bind. bind resolves nine child views by id in a fixed order and builds the
 * binding only when all nine are present. Otherwise it throws, naming the first id that was not
 * found. No values are bound here; callers fill the public view fields themselves.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

public final class PlayHistoryChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final TextView channelTitleView;

  @NonNull
  public final EpisodeTitleView clipTitleView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final View divider;

  @NonNull
  public final EpisodeDurationView durationView;

  @NonNull
  public final ConstraintLayout groupItem;

  @NonNull
  public final TextView section;

  /**
   * A custom EpisodePlayIconRectangle view, not a plain ImageView.
   */
  @NonNull
  public final EpisodePlayIconRectangle thumbnail;

  /**
   * Private, so only bind creates instances, and only after every view has been found.
   */
  private PlayHistoryChannelBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout body,
      @NonNull TextView channelTitleView, @NonNull EpisodeTitleView clipTitleView,
      @NonNull ImageView delete, @NonNull View divider, @NonNull EpisodeDurationView durationView,
      @NonNull ConstraintLayout groupItem, @NonNull TextView section,
      @NonNull EpisodePlayIconRectangle thumbnail) {
    this.rootView = rootView;
    this.body = body;
    this.channelTitleView = channelTitleView;
    this.clipTitleView = clipTitleView;
    this.delete = delete;
    this.divider = divider;
    this.durationView = durationView;
    this.groupItem = groupItem;
    this.section = section;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayHistoryChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the layout root; attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_play_history_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayHistoryChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and falls through to the throw, with id holding
    // whichever lookup failed.
    missingId: {
      // The check order decides which id is reported when several are absent; here body is checked
      // first.
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.channelTitleView;
      TextView channelTitleView = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleView == null) {
        break missingId;
      }

      id = R.id.clipTitleView;
      EpisodeTitleView clipTitleView = ViewBindings.findChildViewById(rootView, id);
      if (clipTitleView == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.durationView;
      EpisodeDurationView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.groupItem;
      ConstraintLayout groupItem = ViewBindings.findChildViewById(rootView, id);
      if (groupItem == null) {
        break missingId;
      }

      id = R.id.section;
      TextView section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      EpisodePlayIconRectangle thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with a
      // ClassCastException.
      return new PlayHistoryChannelBinding((FrameLayout) rootView, body, channelTitleView,
          clipTitleView, delete, divider, durationView, groupItem, section, thumbnail);
    }
    // The resource name of the failed id is used so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
