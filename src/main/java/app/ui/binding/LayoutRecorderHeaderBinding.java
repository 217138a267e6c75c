package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.recorder.RecorderViewModel;

/**
 * Data-binding base for R.layout.layout_recorder_header, the header the recorder screens include.
 */
public abstract class LayoutRecorderHeaderBinding extends ViewDataBinding {
  @Bindable
  protected RecorderViewModel mViewModel;

  protected LayoutRecorderHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable RecorderViewModel viewModel);

  @Nullable
  public RecorderViewModel getViewModel() {
    return mViewModel;
  }
}
