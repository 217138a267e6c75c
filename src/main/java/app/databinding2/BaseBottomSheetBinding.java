/*
 * Stores references to the bottom sheet layout's six containers and exposes one bindable
 * ExpandStyleViewModel. The containers are a dim background LinearLayout, a CoordinatorLayout, and
 * FrameLayouts for the sheet, the scroll content, a snackbar host and the head view.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.screen.comment.ExpandStyleViewModel;

/**
 * Views and variable of the expand-style bottom sheet layout (activity_expand_style).
 */
public abstract class BaseBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backgroundDim;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FrameLayout scrollContent;

  @NonNull
  public final FrameLayout snackBarContainer;

  @NonNull
  public final FrameLayout headView;

  /**
   * Read through getCommentViewModel. It stays null until a setCommentViewModel implementation
   * assigns it, since nothing in this class writes it.
   */
  @Bindable
  protected ExpandStyleViewModel mCommentViewModel;

  /**
   * The five FrameLayout parameters are interchangeable to the compiler, so their argument order
   * must match the fields exactly or the wrong container lands in each field.
   */
  protected BaseBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backgroundDim, CoordinatorLayout coordinatorLayout, FrameLayout bottomSheet,
      FrameLayout scrollContent, FrameLayout snackBarContainer, FrameLayout headView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundDim = backgroundDim;
    this.coordinatorLayout = coordinatorLayout;
    this.bottomSheet = bottomSheet;
    this.scrollContent = scrollContent;
    this.snackBarContainer = snackBarContainer;
    this.headView = headView;
  }

  public abstract void setCommentViewModel(@Nullable ExpandStyleViewModel commentViewModel);

  @Nullable
  public ExpandStyleViewModel getCommentViewModel() {
    return mCommentViewModel;
  }
}
