/*
 * Declares the data binding for the media player fragment layout, exposing a ViewPager2, a
 * ConstraintLayout and a frame container. Both inflate overloads create fragment_media_player
 * through ViewDataBinding.inflateInternal. The one-argument form supplies the default binding
 * component from DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.naver.naveraudio.R;

public abstract class MediaPlayerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final FrameLayout frameContainer;

  protected MediaPlayerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 viewPager, ConstraintLayout layoutRoot, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.layoutRoot = layoutRoot;
    this.frameContainer = frameContainer;
  }

  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attach is false, so the root of the returned binding is detached and
    // gets no layout params from a parent. The caller must add it to a hierarchy, for example by
    // returning it from a fragment's onCreateView.
    return ViewDataBinding.<MediaPlayerFragmentBinding>inflateInternal(inflater, R.layout.fragment_media_player, null, false, component);
  }
}
