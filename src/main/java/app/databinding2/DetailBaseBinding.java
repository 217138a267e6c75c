/*
 * Serves as the base for bindings of an audiobook info detail layout. It keeps three Groups, three
 * divider Views, three FoldingTextViews and six TextViews for the label, title, date, count, time
 * and duration. It also holds the bindable AudiobookInfoTabViewModel, which subclasses store
 * through setViewModel and read in their own binding code.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import audiobook.info.AudiobookInfoTabViewModel;
import com.naver.naveraudio.legacy.customview.FoldingTextView;

public abstract class DetailBaseBinding extends ViewDataBinding {
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final Group groupFirst;

  @NonNull
  public final Group groupSecond;

  @NonNull
  public final Group groupThird;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final FoldingTextView firstFoldingText;

  @NonNull
  public final FoldingTextView secondFoldingText;

  @NonNull
  public final FoldingTextView thirdFoldingText;

  /**
   * Stays null until a subclass's setViewModel stores a value. getViewModel just returns it.
   */
  @Bindable
  protected AudiobookInfoTabViewModel viewModel;

  /**
   * Views arrive in a different order from the field declarations, and many share a type: six
   * TextViews, three FoldingTextViews, three Views and three Groups. Swapping two of the same type
   * still compiles but binds the wrong view, so callers must follow this parameter order exactly.
   */
  protected DetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group groupFirst, Group groupSecond, Group groupThird, TextView titleView,
      FoldingTextView firstFoldingText, TextView dateView, TextView timeView,
      FoldingTextView secondFoldingText, TextView durationView, TextView countView,
      FoldingTextView thirdFoldingText, TextView labelView, View dividerFirst, View dividerSecond,
      View dividerThird) {
    // Must run before the field assignments, as Java requires. It passes the binding component,
    // root and local field count through unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.groupThird = groupThird;
    this.titleView = titleView;
    this.firstFoldingText = firstFoldingText;
    this.dateView = dateView;
    this.timeView = timeView;
    this.secondFoldingText = secondFoldingText;
    this.durationView = durationView;
    this.countView = countView;
    this.thirdFoldingText = thirdFoldingText;
    this.labelView = labelView;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
  }

  public abstract void setViewModel(@Nullable AudiobookInfoTabViewModel viewModel);

  @androidx.annotation.Nullable
  public AudiobookInfoTabViewModel getViewModel() {
    return viewModel;
  }
}
