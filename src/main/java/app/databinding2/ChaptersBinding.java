/*
 * Wraps the chapters fragment layout, whose root is itself the RecyclerView, so getRoot and
 * chapterList return the same view. inflate creates the layout, and bind wraps an existing view.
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

public final class ChaptersBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView chapterList;

  private ChaptersBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView chapterList) {
    this.rootView = rootView;
    this.chapterList = chapterList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChaptersBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly, so a root that is not a RecyclerView throws ClassCastException.
    RecyclerView chapterList = (RecyclerView) rootView;

    return new ChaptersBinding((RecyclerView) rootView, chapterList);
  }

  @NonNull
  public static ChaptersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_chapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
