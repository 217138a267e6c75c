/*
 * Declares the data-binding holder for the wave_frame layout, which exposes a FrameLayout and a
 * MultiWaveView and carries a RecorderViewModel variable. Inflation is handed to the data-binding
 * runtime with no parent. WaveFrameBindingImpl implements setViewModel and turns view-model
 * LiveData into the wave view's visibility and scale.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.recorder.RecorderViewModel;

import com.naver.naveraudio.recorder.view.MultiWaveView;

public abstract class WaveFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final MultiWaveView waveView;

  /**
   * Read by getViewModel and written only by the concrete setViewModel. It is null until that is
   * called.
   */
  @Bindable
  protected RecorderViewModel mViewModel;

  protected WaveFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, MultiWaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.waveView = waveView;
  }

  @NonNull
  public static WaveFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WaveFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WaveFrameBinding>inflateInternal(inflater, com.naver.naveraudio.R.layout.wave_frame, null, false, component);
  }

  public abstract void setViewModel(@Nullable RecorderViewModel viewModel);

  @androidx.annotation.Nullable
  public RecorderViewModel getViewModel() {
    return mViewModel;
  }
}
