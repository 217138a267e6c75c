/*
 * Binds the views of an audiobook row in the play history list under a FrameLayout root, by
 * looking up nine required child ids. inflate builds the row from item_play_history_audiobook and
 * passes it to bind. bind returns a binding with every field set, or throws a NullPointerException
 * naming the first id it could not find. Unlike the episode row, groupItem is looked up as a child
 * rather than taken from the root.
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
import com.naver.naveraudio.legacy.audiobook.view.AudiobookChapterDurationView;
import com.naver.naveraudio.legacy.audiobook.view.AudiobookChapterTitleView;
import com.naver.naveraudio.ui.view.ChapterPlayIconRectangle;

public final class PlayHistoryAudiobookItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the FrameLayout that holds every looked-up
   * child.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audiobookTitleView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final AudiobookChapterTitleView chapterTitleView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final View divider;

  @NonNull
  public final AudiobookChapterDurationView durationView;

  @NonNull
  public final ConstraintLayout groupItem;

  @NonNull
  public final TextView section;

  @NonNull
  public final ChapterPlayIconRectangle thumbnail;

  /**
   * Private, so the only way to get an instance is bind, after all nine lookups succeed.
   */
  private PlayHistoryAudiobookItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView audiobookTitleView, @NonNull ConstraintLayout body,
      @NonNull AudiobookChapterTitleView chapterTitleView, @NonNull ImageView delete,
      @NonNull View divider, @NonNull AudiobookChapterDurationView durationView,
      @NonNull ConstraintLayout groupItem, @NonNull TextView section,
      @NonNull ChapterPlayIconRectangle thumbnail) {
    this.rootView = rootView;
    this.audiobookTitleView = audiobookTitleView;
    this.body = body;
    this.chapterTitleView = chapterTitleView;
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
  public static PlayHistoryAudiobookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, to keep the parent's layout params; it is added by hand only on
    // request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_play_history_audiobook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayHistoryAudiobookItemBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup, so the failure path can report which view was missing.
    int id;
    // A failed lookup breaks out of this block, past the return, into the throw after it.
    missingId: {
      id = R.id.audiobookTitleView;
      TextView audiobookTitleView = ViewBindings.findChildViewById(rootView, id);
      if (audiobookTitleView == null) {
        break missingId;
      }

      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.chapterTitleView;
      AudiobookChapterTitleView chapterTitleView = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitleView == null) {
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
      AudiobookChapterDurationView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      // groupItem is searched among the root's descendants, not taken from the root, so it must be
      // a child with its own id.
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
      ChapterPlayIconRectangle thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here; a root of any other type throws
      // ClassCastException after all the lookups have passed.
      return new PlayHistoryAudiobookItemBinding((FrameLayout) rootView, audiobookTitleView, body,
          chapterTitleView, delete, divider, durationView, groupItem, section, thumbnail);
    }
    // Example: with no view for R.id.section, id still holds that value, and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
