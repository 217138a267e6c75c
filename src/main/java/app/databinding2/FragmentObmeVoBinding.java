/*
 * Declares the view references and bindable variables for the fragment_curation_end layout,
 * leaving to a concrete subclass how the variables update the views. The constructor only stores
 * the views it is handed, and inflate goes through the data binding runtime, which creates the
 * concrete binding for that layout. Three variables are held: an adapter, the curation info
 * LiveData and a handler view model. Each is read back through its getter.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.network.api.response.CurationInfo;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import curation.ObmeVoAdapter;
import curation.ObmeVoViewModel;

public abstract class FragmentObmeVoBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A ConstraintLayout Barrier draws nothing; it places itself at the outermost edge of the views
   * it references.
   */
  @NonNull
  public final Barrier barrierHeaderItemCount;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final AppCompatImageView buttonBack;

  @NonNull
  public final AppCompatImageView buttonLike;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout curationHeaderContent;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppCompatImageView buttonMore;

  @NonNull
  public final AppCompatImageView buttonShare;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Wraps a ViewStub; the views it stands for exist only after the stub has been inflated, so its
   * binding is null until then.
   */
  @NonNull
  public final ViewStubProxy curationStub;

  /**
   * A ConstraintLayout Group: visibility set on it is applied to every view it references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final Guideline guidelineHeader;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final AudiSimpleDraweeView draweeView;

  @NonNull
  public final ImageView ivListenSample;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final View strapBar;

  @NonNull
  public final RecyclerView recyclerCurationItems;

  @NonNull
  public final LottieAnimationView loadingLottie;

  @NonNull
  public final Space spaceLineBottom;

  @NonNull
  public final Space spaceListenToAll;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView curationText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvListenSample;

  @NonNull
  public final TextView toolbarTitleText;

  @NonNull
  public final TextView tvTooltip;

  /**
   * Go by the types, not the names: viewModel holds a ObmeVoAdapter and handler a
   * ObmeVoViewModel, and the setters follow the same pairing.
   */
  @Bindable
  protected ObmeVoAdapter viewModel;

  /**
   * Held as the LiveData itself rather than a copy of its current value.
   */
  @Bindable
  protected MutableLiveData<CurationInfo> curationInfo;

  @Bindable
  protected ObmeVoViewModel handler;

  /**
   * _localFieldCount tells the base class how many observable fields the concrete binding tracks;
   * every view argument is stored exactly as given, with no checks.
   */
  protected FragmentObmeVoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Barrier barrierHeaderItemCount, ImageView bgImage, AppCompatImageView buttonBack,
      AppCompatImageView buttonLike, ImageView coverImage, ConstraintLayout curationHeaderContent,
      LinearLayout buttonContainer, AppCompatImageView buttonMore, AppCompatImageView buttonShare,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout,
      ViewStubProxy curationStub, Group group, Guideline guidelineHeader, View headerDivider,
      AudiSimpleDraweeView draweeView, ImageView ivListenSample, ImageView iconSecond,
      ImageView iconThird, ImageView iconFourth, View strapBar, RecyclerView recyclerCurationItems,
      LottieAnimationView loadingLottie, Space spaceLineBottom, Space spaceListenToAll,
      SwipeRefreshLayout swipeRefresh, TextView curationText, TextView dateText,
      TextView descriptionText, TextView durationText, Toolbar toolbar, TextView titleText,
      TextView tvListenSample, TextView toolbarTitleText, TextView tvTooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.barrierHeaderItemCount = barrierHeaderItemCount;
    this.bgImage = bgImage;
    this.buttonBack = buttonBack;
    this.buttonLike = buttonLike;
    this.coverImage = coverImage;
    this.curationHeaderContent = curationHeaderContent;
    this.buttonContainer = buttonContainer;
    this.buttonMore = buttonMore;
    this.buttonShare = buttonShare;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.curationStub = curationStub;
    this.group = group;
    this.guidelineHeader = guidelineHeader;
    this.headerDivider = headerDivider;
    this.draweeView = draweeView;
    this.ivListenSample = ivListenSample;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.strapBar = strapBar;
    this.recyclerCurationItems = recyclerCurationItems;
    this.loadingLottie = loadingLottie;
    this.spaceLineBottom = spaceLineBottom;
    this.spaceListenToAll = spaceListenToAll;
    this.swipeRefresh = swipeRefresh;
    this.curationText = curationText;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.durationText = durationText;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.tvListenSample = tvListenSample;
    this.toolbarTitleText = toolbarTitleText;
    this.tvTooltip = tvTooltip;
  }

  /**
   * The setters are abstract, so the protected fields change only through a subclass
   * implementation; until then each getter below returns null.
   */
  public abstract void setViewModel(@Nullable ObmeVoAdapter viewModel);

  public abstract void setCurationInfo(@Nullable MutableLiveData<CurationInfo> curationInfo);

  public abstract void setHandler(@Nullable ObmeVoViewModel handler);

  @NonNull
  public static FragmentObmeVoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default component, which is null unless one was registered through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentObmeVoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching. The layout is fragment_curation_end, whatever
    // the class name suggests.
    return ViewDataBinding.<FragmentObmeVoBinding>inflateInternal(inflater, R.layout.fragment_curation_end, null, false, component);
  }

  @androidx.annotation.Nullable
  public ObmeVoAdapter getViewModel() {
    return viewModel;
  }

  @androidx.annotation.Nullable
  public MutableLiveData<CurationInfo> getCurationInfo() {
    return curationInfo;
  }

  @androidx.annotation.Nullable
  public ObmeVoViewModel getHandler() {
    return handler;
  }
}
