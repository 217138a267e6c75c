/*
 * Binds the views of one inflated search result section so callers reach them as typed fields
 * instead of looking them up by id. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up the header, title, count and list in that order and stops at the first one
 * absent. The binding holds only the views found at bind time and keeps no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * View binding of one search result section (item_search_result_child_new): a header with the
 * section's title and total count, and the section's list.
 */
public final class SearchResultBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView count;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so instances come only from bind, after every required view has been found; the
   * fields are therefore never null.
   */
  private SearchResultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header,
      @NonNull TextView title, @NonNull TextView count, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.count = count;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied, and the caller adds the root
    // to a container itself.
    return bind(inflater.inflate(R.layout.item_search_result_child_new, null, false));
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while inflate still
    // returns the layout's own root. When attaching, the root is added by hand so that bind runs
    // on that root rather than on the parent.
    View root = inflater.inflate(R.layout.item_search_result_child_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor with id still holding
    // the missing view. For example, a layout without tv_count leaves id = R.id.tv_count for the
    // message below.
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.tv_count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // rootView must be the layout's LinearLayout root; any other view type throws
      // ClassCastException here.
      return new SearchResultBinding((LinearLayout) rootView, header, title, count, recyclerView);
    }
    // The id is turned into its resource name so the exception names the missing view rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
