/*
 * Holds typed references to the app bar, image, content container and title views of a data-bound
 * layout, plus two bindable state objects. A concrete subclass supplies the setters that store
 * that state and schedule rebinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import live.viewmodel.LiveSettingViewModel;
import live.viewmodel.LiveSharedViewModel;

public abstract class AppBarBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView title;

  @Bindable
  protected LiveSettingViewModel mPlayerState;

  @Bindable
  protected LiveSharedViewModel mHeaderState;

  /**
   * The base constructor receives the binding component, the root view and the count of observed
   * local fields. The four view arguments are kept unchanged as final fields.
   */
  protected AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView image, ConstraintLayout content, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.image = image;
    this.content = content;
    this.title = title;
  }

  public abstract void setPlayerState(@Nullable LiveSettingViewModel mPlayerState);

  public abstract void setHeaderState(@Nullable LiveSharedViewModel mHeaderState);

  @androidx.annotation.Nullable
  public LiveSettingViewModel getPlayerState() {
    return mPlayerState;
  }
}
