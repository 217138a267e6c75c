/*
 * View binding for the channel clips header. inflate creates the header layout, and bind looks up
 * the sort and play-all buttons with their icons and labels by ID, then stores them in final
 * fields next to the ConstraintLayout root. Lookup stops at the first missing view and throws with
 * that view's resource name, so a binding is built only when all six children are present.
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

public final class ChannelEndClipsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnChangeSort;

  @NonNull
  public final LinearLayout btnPlayAll;

  @NonNull
  public final ImageView ivPlayState;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final TextView tvListenAll;

  @NonNull
  public final TextView tvSortType;

  private ChannelEndClipsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnChangeSort, @NonNull LinearLayout btnPlayAll,
      @NonNull ImageView ivPlayState, @NonNull ImageView ivSort, @NonNull TextView tvListenAll,
      @NonNull TextView tvSortType) {
    this.rootView = rootView;
    this.btnChangeSort = btnChangeSort;
    this.btnPlayAll = btnPlayAll;
    this.ivPlayState = ivPlayState;
    this.ivSort = ivSort;
    this.tvListenAll = tvListenAll;
    this.tvSortType = tvSortType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelEndClipsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, using parent
    // only for layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_channel_end_clips_header, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelEndClipsHeaderBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break it names exactly the view that was not found.
    int id;
    // Labeled block: any missing view breaks out to the error path after the block instead of
    // returning.
    missingId: {
      id = R.id.btn_change_sort;
      LinearLayout btnChangeSort = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeSort == null) {
        break missingId;
      }

      id = R.id.btn_play_all;
      LinearLayout btnPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAll == null) {
        break missingId;
      }

      id = R.id.iv_play_state;
      ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayState == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.tv_listen_all;
      TextView tvListenAll = ViewBindings.findChildViewById(rootView, id);
      if (tvListenAll == null) {
        break missingId;
      }

      id = R.id.tv_sort_type;
      TextView tvSortType = ViewBindings.findChildViewById(rootView, id);
      if (tvSortType == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded.
      return new ChannelEndClipsHeaderBinding((ConstraintLayout) rootView, btnChangeSort, btnPlayAll,
          ivPlayState, ivSort, tvListenAll, tvSortType);
    }
    // Example: if btn_play_all is absent, id still equals R.id.btn_play_all, and the message ends
    // with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
