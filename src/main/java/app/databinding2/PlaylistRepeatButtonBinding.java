/*
 * Binds the repeat-mode button layout without data binding. inflate creates the layout, and bind
 * finds the icon and the mode label by id and returns a holder with direct references to them. A
 * missing child view fails at once with a NullPointerException naming the missing id.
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

public final class PlaylistRepeatButtonBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView playmodeIcon;

  @NonNull
  public final TextView modeName;

  private PlaylistRepeatButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView playmodeIcon,
      @NonNull TextView modeName) {
    this.rootView = rootView;
    this.container = container;
    this.playmodeIcon = playmodeIcon;
    this.modeName = modeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistRepeatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_playlist_repeat_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistRepeatButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view also serves as the container field, so container and getRoot return the same
      // object; a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_playmode_status;
      ImageView playmodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (playmodeIcon == null) {
        break missingId;
      }

      id = R.id.tv_mode_name;
      TextView modeName = ViewBindings.findChildViewById(rootView, id);
      if (modeName == null) {
        break missingId;
      }

      return new PlaylistRepeatButtonBinding((ConstraintLayout) rootView, container, playmodeIcon,
          modeName);
    }
    // id still holds the lookup that failed, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
