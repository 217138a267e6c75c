/*
 * Holds a Lottie animation view and a message TextView alongside a DalvaRixViewModel variable.
 * setDataItem is abstract, so a concrete subclass decides how the item is stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import dalvarix.DalvaRixViewModel;

public abstract class LottieMessageBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieEqWhite;

  @NonNull
  public final TextView messageText;

  @Bindable
  protected DalvaRixViewModel dataItem;

  protected LottieMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieEqWhite, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieEqWhite = lottieEqWhite;
    this.messageText = messageText;
  }

  public abstract void setDataItem(@Nullable DalvaRixViewModel dataItem);
}
