package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleViewModel;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class BaseBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backgroudDim;

  @NonNull
  public final CoordinatorLayout backgroundDim;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout layoutSnackBarHolder;

  @NonNull
  public final FrameLayout touchHeader;

  @Bindable
  protected ExpandStyleViewModel mCommentViewModel;

  protected BaseBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout backgroudDim, CoordinatorLayout backgroundDim, FrameLayout bottomSheet, FrameLayout contentContainer, FrameLayout layoutSnackBarHolder, FrameLayout touchHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroudDim = backgroudDim;
    this.backgroundDim = backgroundDim;
    this.bottomSheet = bottomSheet;
    this.contentContainer = contentContainer;
    this.layoutSnackBarHolder = layoutSnackBarHolder;
    this.touchHeader = touchHeader;
  }

  public abstract void setCommentViewModel(@Nullable ExpandStyleViewModel ViewModel);
}
