/*
 * View binding for a sort type dialog: a LinearLayout root with a close TextView and a
 * RecyclerView. inflate builds the tree from dialog_sort_type and calls bind, which looks up
 * bt_close and then recyclerView.
 */
package app.databinding2;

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

public final class SortTypeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  private SortTypeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView closeButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root that bind casts to LinearLayout is the layout's own; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_sort_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortTypeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, and a missing view ends the labeled block with that id
      // in the NullPointerException message. For example, if bt_close is present but recyclerView
      // is missing, the message reports recyclerView.
      id = R.id.bt_close;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SortTypeDialogBinding((LinearLayout) rootView, closeButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
