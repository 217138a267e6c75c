/*
 * Abstract data-binding holder for a content list item: it keeps final references to fifteen views
 * and a bindable SeriesEndViewModel. The constructor only stores the views a subclass hands it.
 * setItem is abstract, so how the model reaches the views is up to the subclass, while getItem
 * reads the stored field back.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import series.end.SeriesEndViewModel;

public abstract class ContentItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final AudiSimpleDraweeView coverImageLarge;

  @NonNull
  public final AudiSimpleDraweeView coverImageSmall;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AudiSimpleDraweeView avatarImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FoldingTextView lyricsText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View bottomDivider;

  @Bindable
  protected SeriesEndViewModel item;

  protected ContentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ConstraintLayout contentLayout, ConstraintLayout rootLayout,
      ImageView thumbImage, AudiSimpleDraweeView coverImageLarge,
      AudiSimpleDraweeView coverImageSmall, ImageView iconImage,
      AudiSimpleDraweeView avatarImage, View dividerView, FoldingTextView lyricsText,
      TextView titleText, TextView subtitleText, TextView timeText, TextView countText,
      View bottomDivider) {
    // _localFieldCount tells the base class how many observable fields the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.thumbImage = thumbImage;
    this.coverImageLarge = coverImageLarge;
    this.coverImageSmall = coverImageSmall;
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.dividerView = dividerView;
    this.lyricsText = lyricsText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.countText = countText;
    this.bottomDivider = bottomDivider;
  }

  public abstract void setItem(@Nullable SeriesEndViewModel item);

  @androidx.annotation.Nullable
  public SeriesEndViewModel getItem() {
    // Returns whatever the field holds, which is null before any model is stored.
    return item;
  }
}
