/*
 * Binds the view tree of the fragment_contents_info layout to nine typed view fields, five of
 * which are themselves binding types. It also carries four bindable values: a DalvaRixAdapter, a
 * LiveData of window insets, a PlaybackViewModel and a DalvaRixViewModel. Callers get an instance
 * from inflate and then pass each value in through its abstract setter. Three of those values can
 * be read back through getters; the adapter has a setter only.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import dalvarix.DalvaRixAdapter;
import dalvarix.DalvaRixViewModel;
import player.viewmodel.PlaybackViewModel;

public abstract class FragmentDalvaRixBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PlayerControlBinding2 header;

  @NonNull
  public final ContentInfoBinding contentsTabs;

  @NonNull
  public final PlaylistBinding2 infoList;

  @NonNull
  public final AudioPlayerProgressBinding2 playButton;

  @NonNull
  public final PlaybackInfoBinding footer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Guideline guideList;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  /**
   * Has no getter, so only this class and its subclasses can read it back.
   */
  @Bindable
  protected DalvaRixAdapter dalvaRixModel;

  /**
   * Kept as LiveData rather than as one WindowInsetsCompat snapshot; data binding observes a
   * LiveData only after a lifecycle owner has been set on the binding.
   */
  @Bindable
  protected LiveData<WindowInsetsCompat> windowInsets;

  @Bindable
  protected PlaybackViewModel playerState;

  @Bindable
  protected DalvaRixViewModel contentsModel;

  /**
   * The view and nested-binding arguments are stored as given, and the caller must pass them in
   * the layout's order for each field to hold the right view.
   */
  protected FragmentDalvaRixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, PlayerControlBinding2 header, ContentInfoBinding contentsTabs,
      PlaylistBinding2 infoList, AudioPlayerProgressBinding2 playButton, PlaybackInfoBinding footer,
      FrameLayout container, Guideline guideList, AudiSimpleDraweeView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.header = header;
    this.contentsTabs = contentsTabs;
    this.infoList = infoList;
    this.playButton = playButton;
    this.footer = footer;
    this.container = container;
    this.guideList = guideList;
    this.thumbnail = thumbnail;
  }

  /**
   * Abstract; the subclass decides how the adapter reaches the layout.
   */
  public abstract void setDalvaRixModel(@Nullable DalvaRixAdapter dalvaRixModel);

  public abstract void setWindowInsets(@Nullable LiveData<WindowInsetsCompat> windowInsets);

  public abstract void setPlayerState(@Nullable PlaybackViewModel playerState);

  public abstract void setContentsModel(@Nullable DalvaRixViewModel contentsModel);

  /**
   * Uses DataBindingUtil.getDefaultComponent(), which is null unless one was set app-wide. With
   * attachToRoot true, the new view is added to root; with false, root only supplies layout
   * params.
   */
  @NonNull
  public static FragmentDalvaRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.fragment_contents_info and binds it, so that layout's views
   * must match the fields above. The component argument lets the caller choose the binding
   * component in place of the default.
   */
  @Deprecated
  @NonNull
  public static FragmentDalvaRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDalvaRixBinding>inflateInternal(inflater, R.layout.fragment_contents_info, root, attachToRoot, component);
  }

  /**
   * Returns the LiveData reference itself, not its current value, or null if none is stored.
   */
  @androidx.annotation.Nullable
  public LiveData<WindowInsetsCompat> getWindowInsets() {
    return windowInsets;
  }

  @androidx.annotation.Nullable
  public PlaybackViewModel getPlayerState() {
    return playerState;
  }

  @androidx.annotation.Nullable
  public DalvaRixViewModel getContentsModel() {
    return contentsModel;
  }
}
