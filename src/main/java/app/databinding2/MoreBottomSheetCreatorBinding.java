/*
 * Declares the data binding for the fragment_more_bottom_sheet_creator layout. It holds an
 * included stats header binding, scroll and snackbar containers, texts, an action view, a
 * thumbnail and ConstraintLayout helpers. It takes one bindable creator dialog view model whose
 * setter a subclass implements. Callers create it through either inflate overload and then pass
 * the model in.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.MaxHeightNestedScrollView;
import com.naver.naveraudio.ui.view.MoreDialogActionView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;
import app.episode2.CreatorMoreDialogViewModel;

/**
 * Abstract, so the instance returned by inflateInternal is a subclass that implements
 * setBottomSheetModel.
 */
public abstract class MoreBottomSheetCreatorBinding extends ViewDataBinding {

  /**
   * This is an included layout's binding, not a view, so its views are reached through its own
   * fields.
   */
  @NonNull
  public final MoreDialogStatsBinding headerLayout;

  /**
   * The Barrier and the two Guidelines are ConstraintLayout helpers that position other views and
   * draw nothing.
   */
  @NonNull
  public final Barrier barrierMetadata;

  @NonNull
  public final MaxHeightNestedScrollView scrollView;

  /**
   * A separate container that can host a snackbar inside the sheet.
   */
  @NonNull
  public final FrameLayout containerSnackbar;

  /**
   * The description uses FoldingTextView and the detail uses ElleleTextView, so the two texts are
   * different custom types.
   */
  @NonNull
  public final FoldingTextView descriptionText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MoreDialogActionView actionView;

  @NonNull
  public final Space space2;

  @NonNull
  public final ProgressThumbnailView thumbnailView;

  @NonNull
  public final TextView creatorNameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ElleleTextView detailText;

  @Bindable
  protected CreatorMoreDialogViewModel bottomSheetModel;

  /**
   * The sixteen views are positional, and several share a type: three TextViews, two Views and two
   * Guidelines. Passing any of these in the wrong order would compile but wire the wrong view.
   */
  protected MoreBottomSheetCreatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MoreDialogStatsBinding headerLayout, Barrier barrierMetadata, MaxHeightNestedScrollView scrollView,
      FrameLayout containerSnackbar, FoldingTextView descriptionText, View topDivider, View bottomDivider,
      Guideline guideEnd, Guideline guideStart, TextView titleText,
      MoreDialogActionView actionView, Space space2, ProgressThumbnailView thumbnailView,
      TextView creatorNameText, TextView subtitleText, ElleleTextView detailText) {
    // The superclass is set up before the fields, because it records the root and the observed
    // field count that the subclass relies on.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.barrierMetadata = barrierMetadata;
    this.scrollView = scrollView;
    this.containerSnackbar = containerSnackbar;
    this.descriptionText = descriptionText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.titleText = titleText;
    this.actionView = actionView;
    this.space2 = space2;
    this.thumbnailView = thumbnailView;
    this.creatorNameText = creatorNameText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  /**
   * Takes null, which leaves the sheet without a model.
   */
  public abstract void setBottomSheetModel(@Nullable CreatorMoreDialogViewModel bottomSheetModel);

  @NonNull
  public static MoreBottomSheetCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default binding component is used, so this matches the four-argument overload called
    // with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreBottomSheetCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this binding always inflates
    // fragment_more_bottom_sheet_creator. attachToRoot has LayoutInflater's meaning.
    return ViewDataBinding.<MoreBottomSheetCreatorBinding>inflateInternal(inflater, R.layout.fragment_more_bottom_sheet_creator, root, attachToRoot, component);
  }
}
