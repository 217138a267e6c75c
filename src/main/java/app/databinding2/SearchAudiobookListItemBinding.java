/*
 * Describes a search result row for an audiobook: thirteen views plus the bound AudiobookVO,
 * created through the data binding library from search_audiobook_list_item. The three-argument
 * inflate fills in the default binding component and delegates to the four-argument one. That
 * overload hands the layout id, parent and attach flag to inflateInternal and returns the concrete
 * subclass typed as this class.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.AudiobookVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Holds the views of search_audiobook_list_item as final fields, fixed at construction. The shown
 * item is kept in the bindable audiobook.
 */
public abstract class SearchAudiobookListItemBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final AudiSimpleDraweeView cover;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ElleleTextView priceText;

  @NonNull
  public final ElleleTextView authorText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ElleleTextView descriptionText;

  /**
   * Protected and bindable, so it holds null until a subclass stores an item in it.
   */
  @Bindable
  protected AudiobookVO audiobook;

  /**
   * Stores each view argument in its same-named field, in field order. _localFieldCount goes to
   * the superclass.
   */
  protected SearchAudiobookListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, ImageView thumbnail, ImageView badge,
      AudiSimpleDraweeView cover, TextView titleText, LinearLayout infoRow, TextView subtitleText,
      ElleleTextView priceText, ElleleTextView authorText, TextView durationText,
      TextView ratingText, TextView dateText, ElleleTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.thumbnail = thumbnail;
    this.badge = badge;
    this.cover = cover;
    this.titleText = titleText;
    this.infoRow = infoRow;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.authorText = authorText;
    this.durationText = durationText;
    this.ratingText = ratingText;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public static SearchAudiobookListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true and root is non-null, the row is added to root during inflation. If
    // attachToRoot is false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchAudiobookListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Callers that pass their own component use this overload directly, while the three-argument
    // overload passes the default one.
    return ViewDataBinding.<SearchAudiobookListItemBinding>inflateInternal(inflater, R.layout.search_audiobook_list_item, root, attachToRoot, component);
  }
}
