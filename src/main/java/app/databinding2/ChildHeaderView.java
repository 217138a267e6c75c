/*
 * Keeps the views for an image, a title and three numbered title/description pairs, and one
 * bindable DalvaRixModel. Subclasses implement setViewModel. There is no getter, so mViewModel is
 * readable only inside this class, its subclasses and its package.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import content.model.DalvaRixModel;

/**
 * Binding base of a contents material row: its image, title and three property label/value pairs.
 */
public abstract class ChildHeaderView extends ViewDataBinding {
  @NonNull
  public final AudiSimpleDraweeView sdvMaterialImage;

  /**
   * Each number N joins propertyTitleN with propertyDescriptionN. Adding a fourth pair means a new
   * field and a new constructor parameter.
   */
  @NonNull
  public final TextView propertyTitle1;

  @NonNull
  public final TextView propertyDescription1;

  @NonNull
  public final TextView propertyTitle2;

  @NonNull
  public final TextView propertyDescription2;

  @NonNull
  public final TextView propertyTitle3;

  @NonNull
  public final TextView propertyDescription3;

  @NonNull
  public final TextView materialTitle;

  @Bindable
  protected DalvaRixModel mViewModel;

  /**
   * Parameters follow the field order, image first and materialTitle last; the seven TextViews are
   * matched only by position.
   */
  protected ChildHeaderView(Object _bindingComponent, View _root, int _localFieldCount,
      AudiSimpleDraweeView sdvMaterialImage, TextView propertyTitle1, TextView propertyDescription1,
      TextView propertyTitle2, TextView propertyDescription2, TextView propertyTitle3,
      TextView propertyDescription3, TextView materialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sdvMaterialImage = sdvMaterialImage;
    this.propertyTitle1 = propertyTitle1;
    this.propertyDescription1 = propertyDescription1;
    this.propertyTitle2 = propertyTitle2;
    this.propertyDescription2 = propertyDescription2;
    this.propertyTitle3 = propertyTitle3;
    this.propertyDescription3 = propertyDescription3;
    this.materialTitle = materialTitle;
  }

  public abstract void setViewModel(@Nullable DalvaRixModel viewModel);
}
