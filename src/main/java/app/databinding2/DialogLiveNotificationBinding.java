/*
 * Holds typed references to a dialog layout's ConstraintLayout root and its title and close
 * TextViews, built either by inflating the layout or by binding an existing view. inflate hands
 * the new root to bind, which looks up each child by id and either returns the binding or throws
 * with the name of the first missing id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.naver.naveraudio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLiveNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvClose;

  private DialogLiveNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.title = title;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards; asking to attach with a null parent
    // fails at addView.
    View root = inflater.inflate(com.naver.naveraudio.R.layout.dialog_live_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id searched for last, so leaving the block lets the error name exactly
    // the view that was not found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.naver.naveraudio.R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      return new DialogLiveNotificationBinding((ConstraintLayout) rootView, title, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
