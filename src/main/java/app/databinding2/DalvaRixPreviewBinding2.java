/*
 * Abstract data-binding base for the contents-info preview layout. It holds the bindings of its
 * two included layouts and a bindable view model. Both inflate overloads go through
 * ViewDataBinding.inflateInternal, which builds the concrete binding for
 * R.layout.item_contents_info_preview.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import dalvarix.DalvaRixViewModel;

public abstract class DalvaRixPreviewBinding2 extends ViewDataBinding {
  @NonNull
  public final DalvaRixPreviewHeaderBinding titleBinding;

  @NonNull
  public final LottieMessageBinding bodyBinding;

  /**
   * Bindable view-model field that concrete subclasses assign in their setter and read during
   * binding.
   */
  @Bindable
  protected DalvaRixViewModel mViewModel;

  protected DalvaRixPreviewBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      DalvaRixPreviewHeaderBinding titleBinding, LottieMessageBinding bodyBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBinding = titleBinding;
    this.bodyBinding = bodyBinding;
  }

  @NonNull
  public static DalvaRixPreviewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DalvaRixPreviewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the preview layout into root, attaching it only when attachToRoot is true, and
    // returns the resulting binding.
    return ViewDataBinding.<DalvaRixPreviewBinding2>inflateInternal(inflater, R.layout.item_contents_info_preview, root, attachToRoot, component);
  }
}
