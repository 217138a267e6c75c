/*
 * Holds typed references to the views of one bookmark row: a more button, a divider and three text
 * views. The static bind looks each child up by ID under a given root, in a fixed order, and
 * passes them to the private constructor along with the root cast to LinearLayout; getRoot then
 * returns that root. bind is the class's only factory, so the caller inflates the row itself and
 * passes its root in.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class BookmarkItemBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvBookmarkTime;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHowlongTime;

  private BookmarkItemBinding2(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
      @NonNull View divider, @NonNull TextView tvBookmarkTime, @NonNull TextView tvDescription,
      @NonNull TextView tvHowlongTime) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.divider = divider;
    this.tvBookmarkTime = tvBookmarkTime;
    this.tvDescription = tvDescription;
    this.tvHowlongTime = tvHowlongTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkItemBinding2 bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    int id;
    // The labeled block sends any failed lookup straight to the error path below; lookups run as
    // btn_more, divider, tv_bookmark_time, tv_description, tv_howlong_time, and the first null
    // skips the rest.
    missingId: {
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_time;
      TextView tvBookmarkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkTime == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_howlong_time;
      TextView tvHowlongTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHowlongTime == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new BookmarkItemBinding2((LinearLayout) rootView, btnMore, divider, tvBookmarkTime,
          tvDescription, tvHowlongTime);
    }
    // getResourceName turns the failed ID into its full resource name, e.g. a missing divider
    // yields a message ending in "id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
