/*
 * Plain view binding, with no bindable variables, for holder_contents_playlist_group. inflate
 * creates the view and hands it to bind, which looks up the GridLayout and the header TextView by
 * id. If either is absent, bind fails at once with the resource name of the missing id. The root
 * view must be a LinearLayout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class HolderContentsPlaylistGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final TextView headerText;

  private HolderContentsPlaylistGroupBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout gridLayout, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderContentsPlaylistGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, because with attach true LayoutInflater returns the parent, not
    // this layout's root. The parent still supplies layout params. If attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.holder_contents_playlist_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderContentsPlaylistGroupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id first, so a break leaves id on the view that failed. For example, if
    // grid_layout is found but tv_header is not, id still holds R.id.tv_header when control
    // reaches the throw.
    missingId: {
      id = R.id.grid_layout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new HolderContentsPlaylistGroupBinding((LinearLayout) rootView, gridLayout,
          headerText);
    }
    // getResourceName gives the full package:id/name form, so the message names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
