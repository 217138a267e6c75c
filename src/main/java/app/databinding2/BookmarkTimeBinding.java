/*
 * Holds the views of the item_my_bookmark_time row and a bindable BookmarkClipModel, and leaves
 * the binding work to concrete subclasses, which receive each view through the protected
 * constructor. Callers get an instance from the static inflate methods. These pass the layout id
 * to ViewDataBinding.inflateInternal, and the data-binding library builds the matching subclass
 * and fills these fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import app.bookmark.BookmarkClipModel;

/**
 * Binding for item_my_bookmark_time; subclasses read mItem when they bind the time, title and
 * duration texts.
 */
public abstract class BookmarkTimeBinding extends ViewDataBinding {
  @Bindable
  protected BookmarkClipModel mItem;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Guideline guidelineDesc;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView durationText;

  /**
   * Each view argument goes as-is into a final field, so argument order must match the fields they
   * feed. _localFieldCount goes straight to the superclass, which uses it to size its table of
   * observed fields.
   */
  protected BookmarkTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, View topDivider, ImageView btnMore, View bottomDivider,
      Guideline guidelineDesc, ConstraintLayout rootLayout, View dividerView, TextView titleText,
      TextView timeText, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.topDivider = topDivider;
    this.btnMore = btnMore;
    this.bottomDivider = bottomDivider;
    this.guidelineDesc = guidelineDesc;
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.timeText = timeText;
    this.durationText = durationText;
  }

  @NonNull
  public static BookmarkTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one, then delegates to
    // the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, LayoutInflater uses root only to build layout params and does not
    // add the row to it.
    return ViewDataBinding.<BookmarkTimeBinding>inflateInternal(inflater, R.layout.item_my_bookmark_time, root, attachToRoot, component);
  }
}
