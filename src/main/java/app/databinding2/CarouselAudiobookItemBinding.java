/*
 * Holds typed references to a carousel item's views (a title, a subtitle, a thumbnail and the
 * enclosing constraint layout) and one bindable child model. The constructor only stores the views
 * it is given, and a subclass implements setChildModel to receive the model.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookChildModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class CarouselAudiobookItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected ContentsCarouselWithAudiobookChildModel childModel;

  protected CarouselAudiobookItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, AudiSimpleDraweeView thumbnail,
      TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.thumbnail = thumbnail;
    this.title = title;
    this.subtitle = subtitle;
  }

  public abstract void setChildModel(@Nullable ContentsCarouselWithAudiobookChildModel childModel);
}
