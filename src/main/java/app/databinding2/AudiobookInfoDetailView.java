/*
 * Keeps the description layout's four views and one bindable AudiobookInfoTabViewModel. Subclasses
 * implement setViewData, and getViewData reads back the protected field.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.legacy.customview.FoldingTextView;

import audiobook.info.AudiobookInfoTabViewModel;

/**
 * Base binding of layout_audiobook_info_description: the description text, which folds, and the
 * audiobook's category list below it.
 */
public abstract class AudiobookInfoDetailView extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FoldingTextView foldingText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @Bindable
  protected AudiobookInfoTabViewModel viewData;

  /**
   * Views arrive by position, so swapping two arguments of the same type compiles but points a
   * field at the wrong view.
   */
  protected AudiobookInfoDetailView(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, FoldingTextView foldingText, TextView titleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.foldingText = foldingText;
    this.titleText = titleText;
    this.divider = divider;
  }

  public abstract void setViewData(@Nullable AudiobookInfoTabViewModel viewData);

  @Nullable
  public AudiobookInfoTabViewModel getViewData() {
    return viewData;
  }
}
