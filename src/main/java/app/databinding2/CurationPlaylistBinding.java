/*
 * Wraps the curation playlist layout, whose root must be a ConstraintLayout holding a header view
 * and a RecyclerView, and exposes both children as fields. inflate builds the view tree and hands
 * its root to bind. bind looks up each required child by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.AnimateHeaderView;

@SuppressWarnings("unused")
public final class CurationPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnimateHeaderView headerView;

  @NonNull
  public final RecyclerView list;

  private CurationPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimateHeaderView headerView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurationPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, because an attached inflate returns the
    // parent rather than this layout, and bind needs the layout itself. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_curation_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurationPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the missing view's id for the
    // message below.
    missingId: {
      id = R.id.headerView;
      AnimateHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here.
      return new CurationPlaylistBinding((ConstraintLayout) rootView, headerView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
