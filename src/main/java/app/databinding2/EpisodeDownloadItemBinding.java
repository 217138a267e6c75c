/*
 * Binds the views of a downloaded-episode list row by looking up each required child id under the
 * root, and wraps the nested play-icon include in its own EpisodePlayIconBinding. inflate builds
 * the row from item_episode_type_download and hands it to bind. bind either returns a binding with
 * every field set or throws a NullPointerException naming the first id it could not find, in
 * lookup order. The root view is reused as groupEpisodeItem instead of being searched for.
 * Construction goes only through bind, so no public field of a returned binding is null.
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
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;

public final class EpisodeDownloadItemBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object as groupEpisodeItem.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channelNameTextView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final View dividerFull;

  @NonNull
  public final View dividerShort;

  @NonNull
  public final TextView downloadSizeTextView;

  @NonNull
  public final ConstraintLayout episodeContentsContainer;

  @NonNull
  public final LinearLayout episodeContentsSubContainer;

  @NonNull
  public final EpisodeDurationView episodePlaytimeTextView;

  @NonNull
  public final EpisodeTitleView episodeTitleTextView;

  /**
   * Not looked up by id; bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout groupEpisodeItem;

  /**
   * A nested binding rather than a view, built by EpisodePlayIconBinding.bind from the included
   * container.
   */
  @NonNull
  public final EpisodePlayIconBinding layoutEpisodePlayIconContainer;

  @NonNull
  public final ImageView rightDotOfEpisodePlaytime;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private EpisodeDownloadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView channelNameTextView, @NonNull ImageView deleteButton,
      @NonNull View dividerFull, @NonNull View dividerShort, @NonNull TextView downloadSizeTextView,
      @NonNull ConstraintLayout episodeContentsContainer,
      @NonNull LinearLayout episodeContentsSubContainer,
      @NonNull EpisodeDurationView episodePlaytimeTextView,
      @NonNull EpisodeTitleView episodeTitleTextView, @NonNull ConstraintLayout groupEpisodeItem,
      @NonNull EpisodePlayIconBinding layoutEpisodePlayIconContainer,
      @NonNull ImageView rightDotOfEpisodePlaytime) {
    this.rootView = rootView;
    this.channelNameTextView = channelNameTextView;
    this.deleteButton = deleteButton;
    this.dividerFull = dividerFull;
    this.dividerShort = dividerShort;
    this.downloadSizeTextView = downloadSizeTextView;
    this.episodeContentsContainer = episodeContentsContainer;
    this.episodeContentsSubContainer = episodeContentsSubContainer;
    this.episodePlaytimeTextView = episodePlaytimeTextView;
    this.episodeTitleTextView = episodeTitleTextView;
    this.groupEpisodeItem = groupEpisodeItem;
    this.layoutEpisodePlayIconContainer = layoutEpisodePlayIconContainer;
    this.rightDotOfEpisodePlaytime = rightDotOfEpisodePlaytime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the row gets the parent's layout params without being
    // added. It is added by hand only when asked, which means parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_episode_type_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeDownloadItemBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the failure path after the block can name the
    // view that was missing.
    int id;
    // Each break leaves this labeled block, skipping the return and falling through to the throw
    // below.
    missingId: {
      id = R.id.channel_name_text_view;
      // findChildViewById searches the root's descendants and returns null when the id is absent,
      // which triggers the break.
      TextView channelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTextView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.divider_full;
      View dividerFull = ViewBindings.findChildViewById(rootView, id);
      if (dividerFull == null) {
        break missingId;
      }

      id = R.id.divider_short;
      View dividerShort = ViewBindings.findChildViewById(rootView, id);
      if (dividerShort == null) {
        break missingId;
      }

      id = R.id.download_size_text_view;
      TextView downloadSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadSizeTextView == null) {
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

      // The root is cast rather than searched for; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout groupEpisodeItem = (ConstraintLayout) rootView;

      id = R.id.layout_episode_play_icon_container;
      View layoutEpisodePlayIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodePlayIconContainer == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the include and can fail with its own
      // missing-view exception before this method finishes.
      EpisodePlayIconBinding binding_layoutEpisodePlayIconContainer = EpisodePlayIconBinding.bind(layoutEpisodePlayIconContainer);

      id = R.id.right_dot_of_episode_playtime;
      ImageView rightDotOfEpisodePlaytime = ViewBindings.findChildViewById(rootView, id);
      if (rightDotOfEpisodePlaytime == null) {
        break missingId;
      }

      return new EpisodeDownloadItemBinding((ConstraintLayout) rootView, channelNameTextView,
          deleteButton, dividerFull, dividerShort, downloadSizeTextView, episodeContentsContainer,
          episodeContentsSubContainer, episodePlaytimeTextView, episodeTitleTextView,
          groupEpisodeItem, binding_layoutEpisodePlayIconContainer, rightDotOfEpisodePlaytime);
    }
    // Example: if delete_button is absent, id still holds R.id.delete_button, and the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
