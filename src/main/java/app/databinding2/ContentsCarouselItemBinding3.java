/*
 * Holds the eleven views of a carousel card for an audiobook with a price as final fields, and
 * keeps the card's child model in a bindable field. A subclass implements setModel to store that
 * model. getModel returns whatever was last stored, so code holding only this type can read back
 * the bound item.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndPriceChildModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class ContentsCarouselItemBinding3 extends ViewDataBinding {

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout badgeContainer;

  /**
   * divider is typed as a plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final AudiSimpleDraweeView cover;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView labelText;

  @Bindable
  protected ContentsCarouselWithAudiobookAndPriceChildModel model;

  /**
   * Every view argument is assigned to its same-named field, in the same order as the fields are
   * declared.
   */
  protected ContentsCarouselItemBinding3(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameText, LinearLayout badgeContainer, View divider,
      TextView priceText, ImageView thumbnail, ConstraintLayout card, AudiSimpleDraweeView cover,
      TextView authorText, TextView durationText, TextView ratingText, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.badgeContainer = badgeContainer;
    this.divider = divider;
    this.priceText = priceText;
    this.thumbnail = thumbnail;
    this.card = card;
    this.cover = cover;
    this.authorText = authorText;
    this.durationText = durationText;
    this.ratingText = ratingText;
    this.labelText = labelText;
  }

  /**
   * null is accepted and stored as model.
   */
  public abstract void setModel(@Nullable ContentsCarouselWithAudiobookAndPriceChildModel model);

  /**
   * Returns null until a model is stored. After that it returns the last value stored, which may
   * itself be null.
   */
  @androidx.annotation.Nullable
  public ContentsCarouselWithAudiobookAndPriceChildModel getModel() {
    return model;
  }
}
