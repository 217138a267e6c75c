/*
 * Inflates or wraps the item_audiobook_series_list layout and looks up its cover view and two text
 * views by id, keeping them as final fields so callers never repeat the lookups. inflate always
 * inflates without attaching and then, if asked, adds the root to the parent itself before passing
 * it to bind. bind resolves the three ids in a fixed order and builds the binding only when all of
 * them are found; the first id that is absent is reported by resource name in the thrown
 * exception.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * View binding for one row of the purchased audiobook series list: cover, series title and
 * author line.
 */
public final class ItemAudiobookSeriesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudiSimpleDraweeView ivThumbnail;

  @NonNull
  public final TextView seriesTitle;

  @NonNull
  public final TextView author;

  /**
   * Private, so bind is the only place an instance is made, and only after every view has been
   * found.
   */
  private ItemAudiobookSeriesListBinding(@NonNull LinearLayout rootView,
      @NonNull AudiSimpleDraweeView ivThumbnail, @NonNull TextView seriesTitle,
      @NonNull TextView author) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.seriesTitle = seriesTitle;
    this.author = author;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudiobookSeriesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params;
    // attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_audiobook_series_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudiobookSeriesListBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that after a break it still holds the id that failed;
    // if series_title is missing, the message names series_title, not iv_thumbnail.
    int id;
    missingId: {
      id = R.id.iv_thumbnail;
      AudiSimpleDraweeView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemAudiobookSeriesListBinding((LinearLayout) rootView, ivThumbnail, seriesTitle,
          author);
    }
    // Reached only through a break, turning the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
