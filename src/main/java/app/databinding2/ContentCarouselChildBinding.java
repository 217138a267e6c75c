/*
 * Declares typed view references for one child of a content carousel, built on the data binding
 * base class ViewDataBinding. The constructor passes the binding component, root and
 * observed-field count up to the base class, then stores the six views it is given. The class is
 * abstract and has no inflate or bind factory, so every instance is a subclass.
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

import com.naver.naveraudio.ads.components.ContentCarouselLiveChildModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Abstract base for a carousel child item. The subclass binds contentModel to these views. Every
 * view field is final and set once by the constructor.
 */
public abstract class ContentCarouselChildBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final AudiSimpleDraweeView cover;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @Bindable
  protected ContentCarouselLiveChildModel contentModel;

  protected ContentCarouselChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView thumbnail, AudiSimpleDraweeView cover, ImageView overlay,
      TextView title, TextView subtitle) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.thumbnail = thumbnail;
    this.cover = cover;
    this.overlay = overlay;
    this.title = title;
    this.subtitle = subtitle;
  }

  public abstract void setContentModel(@Nullable ContentCarouselLiveChildModel contentModel);
}
