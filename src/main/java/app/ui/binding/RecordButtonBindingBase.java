package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import app.recorder.RecorderViewModel;
import android.widget.TextView;

public abstract class RecordButtonBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView mbindingImage;

  @NonNull
  public final LayoutRecorderHeaderBinding mbindingHeader;

  @NonNull
  public final TextView mbindingIdle;

  @NonNull
  public final TextView mbindingRecording;

  @NonNull
  public final TextView mbindingText;

  @Bindable
  protected RecorderViewModel mViewModel;

  protected RecordButtonBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView mbindingImage, LayoutRecorderHeaderBinding mbindingHeader, TextView mbindingIdle, TextView mbindingRecording, TextView mbindingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mbindingImage = mbindingImage;
    this.mbindingHeader = mbindingHeader;
    this.mbindingIdle = mbindingIdle;
    this.mbindingRecording = mbindingRecording;
    this.mbindingText = mbindingText;
  }

  public abstract void setViewModel(@Nullable RecorderViewModel ViewModel);

  @androidx.annotation.Nullable
  public RecorderViewModel getViewModel() {
    return mViewModel;
  }
}
