/*
 * Binds the item_audiobook_type_liked layout to typed view fields without any data variables.
 * inflate inflates the layout and hands its root to bind. bind looks up ten child views by id in a
 * fixed order and builds the binding only when every one is found. Otherwise it throws an
 * exception that names the first id that was missing.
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
import com.naver.naveraudio.legacy.audiobook.view.AudiobookDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.ui.view.ChapterPlayIconRectangle;

/**
 * Final and built only through the private constructor, so every instance comes from bind with all
 * ten views non-null.
 */
public final class AudiobookTypeLikedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AudiobookDurationView durationView;

  @NonNull
  public final ChapterPlayIconRectangle coverIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout subContainer;

  @NonNull
  public final TextView creatorText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final EpisodeLikeCountView likeCountView;

  @NonNull
  public final ImageView playtimeDot;

  @NonNull
  public final TextView rentDeadlineText;

  /**
   * Called only from bind, after each lookup has passed its null check.
   */
  private AudiobookTypeLikedBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AudiobookDurationView durationView, @NonNull ChapterPlayIconRectangle coverIcon,
      @NonNull TextView titleText, @NonNull LinearLayout subContainer,
      @NonNull TextView creatorText, @NonNull View divider, @NonNull ImageView likeButton,
      @NonNull EpisodeLikeCountView likeCountView, @NonNull ImageView playtimeDot,
      @NonNull TextView rentDeadlineText) {
    this.rootLayout = rootLayout;
    this.durationView = durationView;
    this.coverIcon = coverIcon;
    this.titleText = titleText;
    this.subContainer = subContainer;
    this.creatorText = creatorText;
    this.divider = divider;
    this.likeButton = likeButton;
    this.likeCountView = likeCountView;
    this.playtimeDot = playtimeDot;
    this.rentDeadlineText = rentDeadlineText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AudiobookTypeLikedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that inflate returns the layout's own root;
    // passing true would return parent instead. parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.item_audiobook_type_liked, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudiobookTypeLikedBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // leaving this block means the view with the current id is missing
    missingId: {
      id = R.id.audiobook_playtime_text_view;
      AudiobookDurationView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.book_cover;
      ChapterPlayIconRectangle coverIcon = ViewBindings.findChildViewById(rootView, id);
      if (coverIcon == null) {
        break missingId;
      }

      id = R.id.book_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.contents_sub_container;
      LinearLayout subContainer = ViewBindings.findChildViewById(rootView, id);
      if (subContainer == null) {
        break missingId;
      }

      id = R.id.creator_names;
      TextView creatorText = ViewBindings.findChildViewById(rootView, id);
      if (creatorText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_count_text_view;
      EpisodeLikeCountView likeCountView = ViewBindings.findChildViewById(rootView, id);
      if (likeCountView == null) {
        break missingId;
      }

      id = R.id.right_dot_of_audiobook_playtime;
      ImageView playtimeDot = ViewBindings.findChildViewById(rootView, id);
      if (playtimeDot == null) {
        break missingId;
      }

      id = R.id.tv_rent_deadline;
      TextView rentDeadlineText = ViewBindings.findChildViewById(rootView, id);
      if (rentDeadlineText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root is another type throws
      // ClassCastException rather than the missing-view error.
      return new AudiobookTypeLikedBinding((ConstraintLayout) rootView, durationView, coverIcon,
          titleText, subContainer, creatorText, divider, likeButton, likeCountView, playtimeDot,
          rentDeadlineText);
    }
    // Reached only by a break. For example, if book_title is absent, id was set to R.id.book_title
    // just before the failed lookup, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
