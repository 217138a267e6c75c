/*
 * Holds typed references to the views of an audiobook detail layout, plus one bindable view model
 * slot. The constructor takes every view reference, passes the binding component, root and
 * observed-field count to ViewDataBinding, and stores each reference in a final field. The set of
 * views is therefore fixed for the binding's lifetime. Callers read views straight from the public
 * fields, push data with setItem and read it back with getItem.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.audiobook.end.AudiobookEndViewModel;

import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;
import com.naver.naveraudio.ui.ends.audiobook.AuthorNarratorView;
import com.naver.naveraudio.ui.ends.audiobook.LikeButton;
import com.naver.naveraudio.ui.ends.audiobook.PlayBookButton;
import com.naver.naveraudio.ui.ends.audiobook.RentBuyView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.AudioBookFreeTagView;

/**
 * Abstract because it only declares the views and the item slot; a subclass implements setItem and
 * whatever updates the views from the model.
 */
public abstract class AudiobookDetailBinding extends ViewDataBinding {

  @NonNull
  public final View divider;

  @NonNull
  public final Barrier barrierContents;

  @NonNull
  public final LikeButton likeButton;

  @NonNull
  public final PlayBookButton playButton;

  @NonNull
  public final PopupBindingBase rentalFreePopup;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final AudiSimpleDraweeView ivThumbnail;

  @NonNull
  public final LinearLayout couponList;

  @NonNull
  public final EpisodeStatusBinding syncScriptTooltip;

  @NonNull
  public final RentBuyView rentBuyView;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final Barrier tagBarrier;

  @NonNull
  public final AudioBookFreeTagView freeTag;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final AuthorNarratorView authorView;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvNarrator;

  @NonNull
  public final ElleleTextView tvDescription;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llTop;

  @Bindable
  protected AudiobookEndViewModel item;

  /**
   * Parameter order differs from the field declaration order, so callers must pass views
   * positionally exactly as listed here. _localFieldCount is forwarded unchanged to
   * ViewDataBinding, which sizes its tracking of observed fields from it.
   */
  protected AudiobookDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llTop, View divider, TextView tvTitle, ImageView ivCover, Barrier barrierContents,
      LikeButton likeButton, PlayBookButton playButton, PopupBindingBase rentalFreePopup,
      ConstraintLayout clRoot, ImageView ivBadge, AudiSimpleDraweeView ivThumbnail,
      LinearLayout couponList, EpisodeStatusBinding syncScriptTooltip, RentBuyView rentBuyView,
      PagerSlidingTabStrip tabStrip, TextView tvPrice, Barrier tagBarrier,
      AudioBookFreeTagView freeTag, TextView tvDuration, AuthorNarratorView authorView,
      TextView tvAuthor, TextView tvNarrator, ElleleTextView tvDescription, View dividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTop = llTop;
    this.divider = divider;
    this.tvTitle = tvTitle;
    this.ivCover = ivCover;
    this.barrierContents = barrierContents;
    this.likeButton = likeButton;
    this.playButton = playButton;
    this.rentalFreePopup = rentalFreePopup;
    this.clRoot = clRoot;
    this.ivBadge = ivBadge;
    this.ivThumbnail = ivThumbnail;
    this.couponList = couponList;
    this.syncScriptTooltip = syncScriptTooltip;
    this.rentBuyView = rentBuyView;
    this.tabStrip = tabStrip;
    this.tvPrice = tvPrice;
    this.tagBarrier = tagBarrier;
    this.freeTag = freeTag;
    this.tvDuration = tvDuration;
    this.authorView = authorView;
    this.tvAuthor = tvAuthor;
    this.tvNarrator = tvNarrator;
    this.tvDescription = tvDescription;
    this.dividerBottom = dividerBottom;
  }

  /**
   * The annotation allows a null model, so an implementation must cope with a detail screen that
   * has no item bound.
   */
  public abstract void setItem(@Nullable AudiobookEndViewModel Item);

  /**
   * Returns whatever was last stored in item, or null if nothing has been stored yet.
   */
  @androidx.annotation.Nullable
  public AudiobookEndViewModel getItem() {
    return item;
  }
}
