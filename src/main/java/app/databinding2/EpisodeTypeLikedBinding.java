/*
 * Holds typed references to the views of the item_episode_type_liked layout, each resolved once by
 * id. inflate inflates the layout unattached, adds it to the parent when asked and hands the root
 * to bind. bind looks up each child in a fixed order, wraps the play-icon container in a nested
 * EpisodePlayIconBinding, and throws on the first id it cannot find. The root must be a
 * ConstraintLayout; it is stored both as rootView and as episodeTypeLiked.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;

public final class EpisodeTypeLikedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channelNameTextView;

  @NonNull
  public final View divider;

  /**
   * Holds the view found under the id episode_contents_container.
   */
  @NonNull
  public final ConstraintLayout episodeContentLayout;

  @NonNull
  public final LinearLayout episodeContentsSubContainer;

  @NonNull
  public final EpisodeDurationView episodePlaytimeTextView;

  @NonNull
  public final EpisodeTitleView episodeTitleTextView;

  /**
   * The same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout episodeTypeLiked;

  /**
   * A nested binding rather than a view; it is built from the view with id
   * layout_episode_play_icon_container.
   */
  @NonNull
  public final EpisodePlayIconBinding layoutEpisodePlayIconContainer;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final EpisodeLikeCountView likeCountTextView;

  @NonNull
  public final EpisodePlayCountView playCountTextView;

  @NonNull
  public final ImageView rightDotOfEpisodePlaytime;

  @NonNull
  public final ImageView rightDotOfPlayCount;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private EpisodeTypeLikedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView channelNameTextView, @NonNull View divider,
      @NonNull ConstraintLayout episodeContentsContainer,
      @NonNull LinearLayout episodeContentsSubContainer,
      @NonNull EpisodeDurationView episodePlaytimeTextView,
      @NonNull EpisodeTitleView episodeTitleTextView,
      @NonNull ConstraintLayout episodeTypeLiked,
      @NonNull EpisodePlayIconBinding layoutEpisodePlayIconContainer,
      @NonNull ImageView likeButton, @NonNull EpisodeLikeCountView likeCountTextView,
      @NonNull EpisodePlayCountView playCountTextView, @NonNull ImageView rightDotOfEpisodePlaytime,
      @NonNull ImageView rightDotOfPlayCount) {
    this.rootView = rootView;
    this.channelNameTextView = channelNameTextView;
    this.divider = divider;
    this.episodeContentLayout = episodeContentsContainer;
    this.episodeContentsSubContainer = episodeContentsSubContainer;
    this.episodePlaytimeTextView = episodePlaytimeTextView;
    this.episodeTitleTextView = episodeTitleTextView;
    this.episodeTypeLiked = episodeTypeLiked;
    this.layoutEpisodePlayIconContainer = layoutEpisodePlayIconContainer;
    this.likeButton = likeButton;
    this.likeCountTextView = likeCountTextView;
    this.playCountTextView = playCountTextView;
    this.rightDotOfEpisodePlaytime = rightDotOfEpisodePlaytime;
    this.rightDotOfPlayCount = rightDotOfPlayCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeTypeLikedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent; it is then
    // added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_episode_type_liked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeTypeLikedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with id still set to the view that was missing.
    missingId: {
      id = R.id.channel_name_text_view;
      // Lookups run in this fixed order, so when several views are absent only the first one in
      // this sequence is reported.
      TextView channelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.episode_contents_container;
      ConstraintLayout episodeContentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodeContentsContainer == null) {
        break missingId;
      }

      id = R.id.episode_contents_sub_container;
      LinearLayout episodeContentsSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodeContentsSubContainer == null) {
        break missingId;
      }

      id = R.id.episode_playtime_text_view;
      EpisodeDurationView episodePlaytimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodePlaytimeTextView == null) {
        break missingId;
      }

      id = R.id.episode_title_text_view;
      EpisodeTitleView episodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitleTextView == null) {
        break missingId;
      }

      // A cast rather than a lookup, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException instead of the missing-view error.
      ConstraintLayout episodeTypeLiked = (ConstraintLayout) rootView;

      id = R.id.layout_episode_play_icon_container;
      View layoutEpisodePlayIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodePlayIconContainer == null) {
        break missingId;
      }
      // The container view is passed to EpisodePlayIconBinding.bind, which builds the nested
      // binding from it.
      EpisodePlayIconBinding binding_layoutEpisodePlayIconContainer = EpisodePlayIconBinding.bind(layoutEpisodePlayIconContainer);

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_count_text_view;
      EpisodeLikeCountView likeCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (likeCountTextView == null) {
        break missingId;
      }

      id = R.id.play_count_text_view;
      EpisodePlayCountView playCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (playCountTextView == null) {
        break missingId;
      }

      id = R.id.right_dot_of_episode_playtime;
      ImageView rightDotOfEpisodePlaytime = ViewBindings.findChildViewById(rootView, id);
      if (rightDotOfEpisodePlaytime == null) {
        break missingId;
      }

      id = R.id.right_dot_of_play_count;
      ImageView rightDotOfPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (rightDotOfPlayCount == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, with episodeContentsContainer
      // landing in the episodeContentLayout field.
      return new EpisodeTypeLikedBinding((ConstraintLayout) rootView, channelNameTextView, divider,
          episodeContentsContainer, episodeContentsSubContainer, episodePlaytimeTextView,
          episodeTitleTextView, episodeTypeLiked, binding_layoutEpisodePlayIconContainer, likeButton,
          likeCountTextView, playCountTextView, rightDotOfEpisodePlaytime, rightDotOfPlayCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
