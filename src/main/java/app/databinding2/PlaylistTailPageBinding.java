package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * View binding for the recommendation playlist tail page: four required children under a
 * ConstraintLayout root.
 */
public final class PlaylistTailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final TextView tvContentText2;

  @NonNull
  public final TextView tvContentText1;

  private PlaylistTailPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnMore,
      @NonNull ImageView playlistIcon, @NonNull TextView tvContentText2,
      @NonNull TextView tvContentText1) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.playlistIcon = playlistIcon;
    this.tvContentText2 = tvContentText2;
    this.tvContentText1 = tvContentText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistTailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent supplies LayoutParams, and attaching is done afterwards. If
    // attachToParent is true with a null parent, addView fails.
    View root = inflater.inflate(R.layout.layout_recommendation_playlist_tailpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistTailPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run btn_more, iv_playlist, tv_more_subtitle, tv_more_title. When several are
    // missing, only the first one is named.
    missingId: {
      id = R.id.btn_more;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.iv_playlist;
      ImageView playlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistIcon == null) {
        break missingId;
      }

      id = R.id.tv_more_subtitle;
      TextView tvContentText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentText2 == null) {
        break missingId;
      }

      id = R.id.tv_more_title;
      TextView tvContentText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentText1 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new PlaylistTailPageBinding((ConstraintLayout) rootView, btnMore, playlistIcon,
          tvContentText2, tvContentText1);
    }
    // id holds the failed lookup. Its full name, in the form package:id/entry, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
