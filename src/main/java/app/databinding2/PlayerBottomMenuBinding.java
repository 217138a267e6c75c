/*
 * Wraps a player bottom menu whose views are inflated straight into a caller's parent, so the
 * binding's root is that parent rather than a new view. bind looks up the show-controller button
 * and the playback speed label. If either is missing, it throws and names the id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

@SuppressWarnings("unused")
public final class PlayerBottomMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView showControllerButton;

  @NonNull
  public final TextView playbackSpeedText;

  private PlayerBottomMenuBinding(@NonNull View rootView,
      @NonNull ImageView showControllerButton, @NonNull TextView playbackSpeedText) {
    this.rootView = rootView;
    this.showControllerButton = showControllerButton;
    this.playbackSpeedText = playbackSpeedText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated into it; this check fails with a named
    // NullPointerException before inflate is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a non-null root and no attach flag, inflate attaches the new views to parent, so bind
    // then searches parent for them.
    inflater.inflate(R.layout.layout_player_bottom_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerBottomMenuBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      id = R.id.btn_show_controller;
      ImageView showControllerButton = ViewBindings.findChildViewById(rootView, id);
      if (showControllerButton == null) {
        break missingId;
      }

      id = R.id.tv_playback_speed;
      TextView playbackSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedText == null) {
        break missingId;
      }

      return new PlayerBottomMenuBinding(rootView, showControllerButton, playbackSpeedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
