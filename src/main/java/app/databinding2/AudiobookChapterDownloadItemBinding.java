/*
 * Wraps one inflated audiobook-chapter download row and exposes its child views as typed fields.
 * Either inflate the row through inflate, or pass an existing root to bind. bind checks that every
 * required child view exists before it builds the object, so a constructed binding never holds a
 * null view. The root ConstraintLayout is stored twice, as the private root field and as the
 * public rootLayout.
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
import com.naver.naveraudio.legacy.audiobook.view.AudiobookChapterDurationView;
import com.naver.naveraudio.legacy.audiobook.view.AudiobookChapterTitleView;
import com.naver.naveraudio.ui.view.ChapterPlayIconRectangle;

/**
 * A view binding class for a layout file.
 *
 * <Layout directory>/layout/item_audiobook_chapter_type_download.xml
 */
public final class AudiobookChapterDownloadItemBinding implements ViewBinding {

  /**
   * Returned by getRoot and filled from the same rootView instance as rootLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ChapterPlayIconRectangle playIcon;

  @NonNull
  public final TextView audiobookNameText;

  @NonNull
  public final ConstraintLayout chapterContentsContainer;

  @NonNull
  public final LinearLayout chapterContentsSubContainer;

  @NonNull
  public final AudiobookChapterDurationView playtimeText;

  @NonNull
  public final AudiobookChapterTitleView titleText;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final View dividerShort;

  @NonNull
  public final TextView downloadSizeText;

  @NonNull
  public final TextView expiredText;

  /**
   * This is the row's root view cast to ConstraintLayout, not a child found by ID, so it is always
   * the same object as root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView rightDotOfPlaytime;

  private AudiobookChapterDownloadItemBinding(@NonNull ConstraintLayout root,
      @NonNull ChapterPlayIconRectangle playIcon, @NonNull TextView audiobookNameText,
      @NonNull ConstraintLayout chapterContentsContainer,
      @NonNull LinearLayout chapterContentsSubContainer,
      @NonNull AudiobookChapterDurationView playtimeText,
      @NonNull AudiobookChapterTitleView titleText, @NonNull ImageView deleteButton,
      @NonNull View dividerShort, @NonNull TextView downloadSizeText,
      @NonNull TextView expiredText, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView rightDotOfPlaytime) {
    this.root = root;
    this.playIcon = playIcon;
    this.audiobookNameText = audiobookNameText;
    this.chapterContentsContainer = chapterContentsContainer;
    this.chapterContentsSubContainer = chapterContentsSubContainer;
    this.playtimeText = playtimeText;
    this.titleText = titleText;
    this.deleteButton = deleteButton;
    this.dividerShort = dividerShort;
    this.downloadSizeText = downloadSizeText;
    this.expiredText = expiredText;
    this.rootLayout = rootLayout;
    this.rightDotOfPlaytime = rightDotOfPlaytime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The layout is always inflated with attachToRoot false and added by hand afterwards. So when
   * attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static AudiobookChapterDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_audiobook_chapter_type_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by ID in a fixed order. The first lookup that returns null breaks
   * out of the labelled block, and the code after it reports that ID. The root must be a
   * ConstraintLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static AudiobookChapterDownloadItemBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the ID of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.audiobook_chapter_play_icon;
      ChapterPlayIconRectangle playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.audiobook_name_text_view;
      TextView audiobookNameText = ViewBindings.findChildViewById(rootView, id);
      if (audiobookNameText == null) {
        break missingId;
      }

      id = R.id.chapter_contents_container;
      ConstraintLayout chapterContentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chapterContentsContainer == null) {
        break missingId;
      }

      id = R.id.chapter_contents_sub_container;
      LinearLayout chapterContentsSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (chapterContentsSubContainer == null) {
        break missingId;
      }

      id = R.id.chapter_playtime_text_view;
      AudiobookChapterDurationView playtimeText = ViewBindings.findChildViewById(rootView, id);
      if (playtimeText == null) {
        break missingId;
      }

      id = R.id.chapter_title_text_view;
      AudiobookChapterTitleView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.divider_short;
      View dividerShort = ViewBindings.findChildViewById(rootView, id);
      if (dividerShort == null) {
        break missingId;
      }

      id = R.id.download_size_text_view;
      TextView downloadSizeText = ViewBindings.findChildViewById(rootView, id);
      if (downloadSizeText == null) {
        break missingId;
      }

      id = R.id.expired;
      TextView expiredText = ViewBindings.findChildViewById(rootView, id);
      if (expiredText == null) {
        break missingId;
      }

      // This takes no lookup, so it can never lead to the missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.right_dot_of_chapter_playtime;
      ImageView rightDotOfPlaytime = ViewBindings.findChildViewById(rootView, id);
      if (rightDotOfPlaytime == null) {
        break missingId;
      }

      return new AudiobookChapterDownloadItemBinding((ConstraintLayout) rootView, playIcon,
          audiobookNameText, chapterContentsContainer, chapterContentsSubContainer, playtimeText,
          titleText, deleteButton, dividerShort, downloadSizeText, expiredText, rootLayout,
          rightDotOfPlaytime);
    }
    // For example, if the delete button is absent, id still equals R.id.delete_button here. The
    // exception message then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
