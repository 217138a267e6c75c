/*
 * Declares the views of one child item, a masked image, a play thumbnail and two texts, plus a
 * bindable ContentsCarousePlayListChildItemModel that an implementation fills in.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ads.components.ContentsCarousePlayListChildItemModel;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseChildItemBinding extends ViewDataBinding {
  @NonNull
  public final AudiSimpleDraweeView ivMask;

  @NonNull
  public final ImageView ivPlayThum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitleChild;

  @Bindable
  protected ContentsCarousePlayListChildItemModel item;

  /**
   * Only stores the four views; the item model is set separately through setItem.
   */
  protected BaseChildItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AudiSimpleDraweeView ivMask, ImageView ivPlayThum, TextView tvContent, TextView tvTitleChild) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMask = ivMask;
    this.ivPlayThum = ivPlayThum;
    this.tvContent = tvContent;
    this.tvTitleChild = tvTitleChild;
  }

  public abstract void setItem(@Nullable ContentsCarousePlayListChildItemModel item);

  /**
   * Returns item unchanged; it is null until a setItem implementation writes the field.
   */
  @androidx.annotation.Nullable
  public ContentsCarousePlayListChildItemModel getItem() {
    return item;
  }
}
