/*
 * Holds typed references to the views of a carousel child layout together with one bindable item
 * field. A concrete subclass implements setItem; getItem only returns the protected item field, so
 * it yields null until a subclass has assigned it.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;

import com.naver.naveraudio.ads.components.ContentsBigCarouselChild;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.FontSafeTextView;

public abstract class BigCarouselChildBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final FontSafeTextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView badgeText;

  /**
   * The item bound to this child's views, marked bindable so that changes to it can be reported by
   * its property id.
   */
  @Bindable
  protected ContentsBigCarouselChild item;

  protected BigCarouselChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView imageView, AudiSimpleDraweeView thumbnail,
      FontSafeTextView titleText, TextView subtitleText, TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.imageView = imageView;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.badgeText = badgeText;
  }

  public abstract void setItem(@Nullable ContentsBigCarouselChild item);

  @androidx.annotation.Nullable
  public ContentsBigCarouselChild getItem() {
    return item;
  }
}
