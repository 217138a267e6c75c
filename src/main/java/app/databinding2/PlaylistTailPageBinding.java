/*
 * Binds the playlist tail page layout, a ConstraintLayout root holding a more button, a playlist
 * icon, and subtitle and title texts, with no data variables. inflate creates the view tree and
 * always goes through bind, which looks up the four children in a fixed order and throws on the
 * first one absent, so a returned binding never holds a null view.
 */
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

public final class PlaylistTailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final TextView moreSubtitle;

  @NonNull
  public final TextView moreTitle;

  private PlaylistTailPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView moreButton,
      @NonNull ImageView playlistIcon, @NonNull TextView moreSubtitle,
      @NonNull TextView moreTitle) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.playlistIcon = playlistIcon;
    this.moreSubtitle = moreSubtitle;
    this.moreTitle = moreTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistTailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the attach happens below, which needs a
    // non-null parent when attachToParent is true.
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
    missingId: {
      id = R.id.btn_more;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.iv_playlist;
      ImageView playlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistIcon == null) {
        break missingId;
      }

      id = R.id.tv_more_subtitle;
      TextView moreSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (moreSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_more_title;
      TextView moreTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other top view throws ClassCastException
      // rather than the missing-view error.
      return new PlaylistTailPageBinding((ConstraintLayout) rootView, moreButton, playlistIcon,
          moreSubtitle, moreTitle);
    }
    // id is whatever was tried last. With btn_more and iv_playlist present but tv_more_subtitle
    // missing, the block breaks there and the message names tv_more_subtitle, never reaching
    // tv_more_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
