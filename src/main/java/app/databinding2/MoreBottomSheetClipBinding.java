/*
 * Gives typed access to the views of a clip's more-options bottom sheet: an included stats header,
 * three constraint groups, two guidelines, a barrier, a height-limited scroll area, a snackbar
 * container and the text and action views. It also holds one bindable EpisodeMoreDialogViewModel.
 * Callers get an instance through inflate, which inflates the bottom-sheet layout with data
 * binding and returns its binding as this type. Applying the model to the views is left to the
 * subclass that implements setModel.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.episode3.EpisodeMoreDialogViewModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.MaxHeightNestedScrollView;
import com.naver.naveraudio.ui.view.MoreDialogActionView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

public abstract class MoreBottomSheetClipBinding extends androidx.databinding.ViewDataBinding {
  /**
   * The binding of an included layout; its views are reached through it rather than through fields
   * on this class.
   */
  @NonNull
  public final MoreDialogStatsBinding headerBinding;

  @NonNull
  public final View spacer;

  @NonNull
  public final Barrier barrierMetadata;

  @NonNull
  public final MaxHeightNestedScrollView scrollView;

  @NonNull
  public final FrameLayout containerSnackbar;

  @NonNull
  public final FoldingTextView description;

  @NonNull
  public final View separator;

  /**
   * Constraint groups, which let several views change visibility together by setting the group's
   * visibility.
   */
  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final Group topGroup;

  @NonNull
  public final Group extraGroup;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MoreDialogActionView actionView;

  @NonNull
  public final Space spaceUnderDescription;

  @NonNull
  public final ProgressThumbnailView progressThumbnail;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ElleleTextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * Null until a subclass's setModel assigns it; this class offers no getter for it.
   */
  @Bindable
  protected EpisodeMoreDialogViewModel mModel;

  protected MoreBottomSheetClipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MoreDialogStatsBinding headerBinding, View spacer, Barrier barrierMetadata,
      MaxHeightNestedScrollView scrollView, FrameLayout containerSnackbar, FoldingTextView description,
      View separator, Group bottomGroup, Group topGroup, Group extraGroup,
      Guideline guideEnd, Guideline guideStart, ImageView icon,
      MoreDialogActionView actionView, Space spaceUnderDescription, ProgressThumbnailView progressThumbnail,
      TextView infoText, ElleleTextView subtitleText, TextView footerText) {
    // The subclass passes views already located in the inflated layout; this constructor only
    // stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBinding = headerBinding;
    this.spacer = spacer;
    this.barrierMetadata = barrierMetadata;
    this.scrollView = scrollView;
    this.containerSnackbar = containerSnackbar;
    this.description = description;
    this.separator = separator;
    this.bottomGroup = bottomGroup;
    this.topGroup = topGroup;
    this.extraGroup = extraGroup;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.icon = icon;
    this.actionView = actionView;
    this.spaceUnderDescription = spaceUnderDescription;
    this.progressThumbnail = progressThumbnail;
    this.infoText = infoText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  public abstract void setModel(@Nullable EpisodeMoreDialogViewModel mModel);

  @NonNull
  public static MoreBottomSheetClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component. When none has been set, that component is
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreBottomSheetClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the bottom-sheet layout and returns the binding created for it. The
    // cast holds only if that binding is an instance of this class, and attachToRoot decides
    // whether the inflated view is added to root.
    return (MoreBottomSheetClipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_more_bottom_sheet_clip, root, attachToRoot, component);
  }
}
