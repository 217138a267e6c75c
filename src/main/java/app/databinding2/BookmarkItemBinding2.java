package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * View binding for a bookmark row. Every child view is required, and bind fails if any is absent.
 */
public final class BookmarkItemBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView bookmarkTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView howLongTime;

  private BookmarkItemBinding2(@NonNull LinearLayout rootView, @NonNull ImageView moreButton,
      @NonNull View divider, @NonNull TextView bookmarkTime, @NonNull TextView description,
      @NonNull TextView howLongTime) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.divider = divider;
    this.bookmarkTime = bookmarkTime;
    this.description = description;
    this.howLongTime = howLongTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks children up in field order. The first missing one leaves the labelled block with id
   * still holding its resource id, and the exception names that resource. The root must be a
   * LinearLayout or the cast fails.
   */
  @NonNull
  public static BookmarkItemBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_more;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_time;
      TextView bookmarkTime = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTime == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_howlong_time;
      TextView howLongTime = ViewBindings.findChildViewById(rootView, id);
      if (howLongTime == null) {
        break missingId;
      }

      return new BookmarkItemBinding2((LinearLayout) rootView, moreButton, divider, bookmarkTime,
          description, howLongTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
