/*
 * Holds the views of the audiobook end screen layout together with the AudiobookEndViewModel bound
 * to it, while a concrete subclass supplies setAudiobook. Callers create it through inflate, which
 * inflates the fragment layout without a parent, and then hand it a view model. The view fields
 * are fixed once the constructor has run.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.ends.TitleBar;

import app.audiobook.end.AudiobookEndViewModel;

public abstract class AudiobookEndBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout title;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final AudiobookDetailBinding miniPlayer;

  @NonNull
  public final LottieAnimationView playlistsLottie;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final TitleBar toolbar;

  @Bindable
  protected AudiobookEndViewModel audiobook;

  protected AudiobookEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout title, CollapsingToolbarLayout collapsingToolbarLayout,
      AudiobookDetailBinding miniPlayer, LottieAnimationView playlistsLottie, ViewPager viewpager,
      TitleBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.miniPlayer = miniPlayer;
    this.playlistsLottie = playlistsLottie;
    this.viewpager = viewpager;
    this.toolbar = toolbar;
  }

  public abstract void setAudiobook(@Nullable AudiobookEndViewModel audiobook);

  @NonNull
  public static AudiobookEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default DataBindingComponent from DataBindingUtil, so a binding that
    // needs a different component must use the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AudiobookEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root gets no layout
    // params from a container and the caller must attach it.
    return (AudiobookEndBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_audiobook_end, null, false, component);
  }

  @androidx.annotation.Nullable
  public AudiobookEndViewModel getAudiobook() {
    return audiobook;
  }
}
