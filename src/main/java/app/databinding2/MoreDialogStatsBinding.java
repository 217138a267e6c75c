/*
 * Declares the stats part of a dialog's binding: nine views passed in and kept in final fields,
 * plus six nullable bindable values. Those values are a dot flag, play count, favorite flag,
 * duration, favorite count and heart count, each with an abstract setter a subclass implements. No
 * getters are declared, so outside the package these values can only be written.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.constraintlayout.widget.Group;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

public abstract class MoreDialogStatsBinding extends ViewDataBinding {
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final Group dotGroup;

  @NonNull
  public final ImageView ivDialogPlaycount;

  @NonNull
  public final ImageView ivMultiHeart;

  @NonNull
  public final TextView tvPlayCount;

  @NonNull
  public final TextView tvHeartCount;

  @NonNull
  public final TextView tvFavoriteCount;

  @NonNull
  public final TextView tvDuration;

  /**
   * Boxed types, so each value is null until its setter stores something, or when null is passed.
   */
  @Bindable
  protected Boolean mDotVisible;

  /**
   * Counts and duration are Long rather than long, so "not set" stays distinct from zero.
   */
  @Bindable
  protected Long mPlayCount;

  @Bindable
  protected Boolean mFavorite;

  @Bindable
  protected Long mDuration;

  @Bindable
  protected Long mFavoriteCount;

  @Bindable
  protected Long mHeartCount;

  /**
   * Views arrive by position; dot1 and dot2 share a type, as do the four TextViews, so a swapped
   * argument compiles and binds the wrong view.
   */
  protected MoreDialogStatsBinding(Object _bindingComponent, View _root, int _localFieldCount, View dot1, View dot2, Group dotGroup, ImageView ivDialogPlaycount, ImageView ivMultiHeart, TextView tvPlayCount, TextView tvHeartCount, TextView tvFavoriteCount, TextView tvDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dotGroup = dotGroup;
    this.ivDialogPlaycount = ivDialogPlaycount;
    this.ivMultiHeart = ivMultiHeart;
    this.tvPlayCount = tvPlayCount;
    this.tvHeartCount = tvHeartCount;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvDuration = tvDuration;
  }

  public abstract void setDotVisible(@Nullable Boolean DotVisible);

  public abstract void setPlayCount(@Nullable Long PlayCount);

  public abstract void setFavorite(@Nullable Boolean Favorite);

  public abstract void setDuration(@Nullable Long Duration);

  public abstract void setFavoriteCount(@Nullable Long FavoriteCount);

  public abstract void setHeartCount(@Nullable Long HeartCount);
}
