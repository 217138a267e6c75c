/*
 * Declares the data binding for the holder_footer_description layout. It holds a root container, a
 * description text and a background container, plus one bindable footer model whose setter a
 * subclass implements. The views are bound to an existing inflated view through bind, not through
 * inflate.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.FooterDescriptionModel;

public abstract class FooterDescriptionBinding extends ViewDataBinding {

  /**
   * rootLayout and viewBg are both ConstraintLayouts, so code that picks a container must use the
   * right field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ConstraintLayout viewBg;

  @Bindable
  protected FooterDescriptionModel footerModel;

  /**
   * The three views are assigned in argument order, so callers must keep root, text and background
   * in that sequence.
   */
  protected FooterDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView descriptionText, ConstraintLayout viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.descriptionText = descriptionText;
    this.viewBg = viewBg;
  }

  public abstract void setFooterModel(@Nullable FooterDescriptionModel footerModel);

  @NonNull
  public static FooterDescriptionBinding bind(@NonNull View rootView) {
    // The default component is used, so this is equal to calling the two-argument bind with
    // DataBindingUtil.getDefaultComponent().
    return bind(rootView, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FooterDescriptionBinding bind(@NonNull View rootView,
      @Nullable Object component) {
    // This calls ViewDataBinding's static bind with the layout id, and the cast holds only when
    // rootView was inflated from holder_footer_description.
    return (FooterDescriptionBinding)bind(component, rootView, R.layout.holder_footer_description);
  }
}
