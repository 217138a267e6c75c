/*
 * Abstract data binding for the upload progress popup, holding its container, two icons, title and
 * percent texts and progress bar as fields set once by the constructor. Both inflate overloads end
 * in inflateInternal with the layout_popup_audio_publish_upload_progress layout. The
 * three-argument form supplies DataBindingUtil's default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public abstract class PopupAudioPublishUploadProgressBinding extends ViewDataBinding {

  @NonNull public final FrameLayout container;
  @NonNull public final ImageView iconLeft;
  @NonNull public final ImageView iconRight;
  @NonNull public final TextView titleText;
  @NonNull public final TextView percentText;
  @NonNull public final ProgressBar progressBar;

  protected PopupAudioPublishUploadProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, ImageView iconLeft, ImageView iconRight,
      TextView titleText, TextView percentText, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.titleText = titleText;
    this.percentText = percentText;
    this.progressBar = progressBar;
  }

  @NonNull
  public static PopupAudioPublishUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupAudioPublishUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding cast to this type. The component argument is passed through
    // unchanged.
    return ViewDataBinding.<PopupAudioPublishUploadProgressBinding>inflateInternal(inflater, R.layout.layout_popup_audio_publish_upload_progress, root, attachToRoot, component);
  }
}
