/*
 * Declares the views of a layout with a title and a marquee text, plus a bindable
 * DriveModeViewModel slot, leaving setItem and the binding logic to concrete subclasses.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.drivemode.DriveModeViewModel;
import com.naver.naveraudio.ui.view.MultiMarqueeTextView;

public abstract class MarqueeTextBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final MultiMarqueeTextView marqueeText;

  @Bindable
  protected DriveModeViewModel mItem;

  protected MarqueeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextView title, MultiMarqueeTextView marqueeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.title = title;
    this.marqueeText = marqueeText;
  }

  public abstract void setItem(@Nullable DriveModeViewModel item);
}
