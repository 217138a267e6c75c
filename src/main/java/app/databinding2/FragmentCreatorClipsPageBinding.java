/*
 * Wraps a layout whose root is itself a RecyclerView, so both fields hold the same object.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.naver.naveraudio.R;

public final class FragmentCreatorClipsPageBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCreatorClipsPageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatorClipsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the inflated root in both cases. If attachToParent
    // is true, the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_creator_clips_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatorClipsPageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root itself is cast. A root of any other type throws
    // ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentCreatorClipsPageBinding((RecyclerView) rootView, recyclerView);
  }
}
