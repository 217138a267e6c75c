/*
 * Holds typed references to the views of the chapter player fragment layout, plus three bindable
 * view models that drive it. Instances come from inflateWithComponent, which inflates
 * R.layout.fragment_chapter_player through ViewDataBinding and casts the result to this type, so
 * that layout must be bound by a subclass of this class. The constructor stores each view once.
 * The view-model setters are abstract, so the concrete subclass decides how a new model reaches
 * the views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.synebex.SyncScriptViewModel;
import app.player.ChapterPlayerViewModel;
import player2.SettingControllerViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.player.MediaPlayerProgressBar;
import com.naver.naveraudio.player.OverlayControllerLayout;
import com.naver.naveraudio.player.PlayControllerBar;
import com.naver.naveraudio.player.PlayerBottomMenu;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.MultiMarqueeTextView;

/**
 * Abstract, so a concrete subclass supplies the binding logic; callers depend only on these public
 * view fields and the three setters.
 */
public abstract class FragmentChapterPlayerBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout bottomLayout;
  @NonNull
  public final ConstraintLayout controlsLayout;
  @NonNull
  public final TextView elapsedText;
  @NonNull
  public final TextView durationText;
  @NonNull
  public final LottieAnimationView likeAnimationView;
  @NonNull
  public final FrameLayout containerSettings;
  @NonNull
  public final AudiSimpleDraweeView coverImage;
  @NonNull
  public final TextView tvTimerRemains;
  @NonNull
  public final AudiSimpleDraweeView thumbnailImage;
  @NonNull
  public final PlayControllerBar progressBar;
  @NonNull
  public final ImageView nextButton;
  @NonNull
  public final ImageView volumeIcon;
  @NonNull
  public final PlayerBottomMenu bottomMenu;
  @NonNull
  public final ImageView speedIcon;
  @NonNull
  public final OverlayControllerLayout overlayController;
  @NonNull
  public final ImageView prevButton;
  @NonNull
  public final ImageView rewindIcon;
  @NonNull
  public final View dividerView;
  @NonNull
  public final LinearLayout speedLayout;
  @NonNull
  public final MultiMarqueeTextView scriptMarquee;
  /**
   * A binding of an included layout rather than a plain view, so that layout's own views are
   * reached through this object.
   */
  @NonNull
  public final BindingBase chapterControlView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final MediaPlayerProgressBar playerProgressBar;
  @NonNull
  public final Group groupAudiobook;
  @Bindable
  protected ChapterPlayerViewModel chapterListViewModel;
  @Bindable
  protected SettingControllerViewModel controlsViewModel;
  @Bindable
  protected SyncScriptViewModel chapterViewModel;

  /**
   * Receives each view already located by the subclass. The argument order differs from the field
   * order, so a subclass must pass views by position exactly as listed here.
   */
  protected FragmentChapterPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView prevButton, ImageView nextButton,
      ConstraintLayout controlsLayout, LinearLayout speedLayout, BindingBase chapterControlView, FrameLayout containerSettings,
      PlayControllerBar progressBar, View dividerView, Group groupAudiobook, FrameLayout bottomLayout, AudiSimpleDraweeView coverImage,
      ImageView volumeIcon, ImageView speedIcon, ImageView rewindIcon, AudiSimpleDraweeView thumbnailImage, TextView titleText,
      LottieAnimationView likeAnimationView, OverlayControllerLayout overlayController, PlayerBottomMenu bottomMenu
      , MediaPlayerProgressBar playerProgressBar, TextView elapsedText, TextView durationText, MultiMarqueeTextView scriptMarquee,
      TextView tvTimerRemains) {
    // The base class receives the binding component, the root view and the number of observable
    // fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.controlsLayout = controlsLayout;
    this.speedLayout = speedLayout;
    this.chapterControlView = chapterControlView;
    this.containerSettings = containerSettings;
    this.progressBar = progressBar;
    this.dividerView = dividerView;
    this.groupAudiobook = groupAudiobook;
    this.bottomLayout = bottomLayout;
    this.coverImage = coverImage;
    this.volumeIcon = volumeIcon;
    this.speedIcon = speedIcon;
    this.rewindIcon = rewindIcon;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.likeAnimationView = likeAnimationView;
    this.overlayController = overlayController;
    this.bottomMenu = bottomMenu;
    this.playerProgressBar = playerProgressBar;
    this.elapsedText = elapsedText;
    this.durationText = durationText;
    this.scriptMarquee = scriptMarquee;
    this.tvTimerRemains = tvTimerRemains;
  }

  /**
   * Null is accepted, so a binding pass may run with no model present.
   */
  public abstract void setChapterViewModel(@Nullable SyncScriptViewModel chapterViewModel);

  public abstract void setControlsViewModel(@Nullable SettingControllerViewModel controlsViewModel);

  public abstract void setChapterListViewModel(@Nullable ChapterPlayerViewModel chapterListViewModel);

  /**
   * Overload that lets the caller pass a specific binding component; the cast throws
   * ClassCastException if the inflated layout's binding is not of this type.
   */
  @Deprecated
  @NonNull
  public static FragmentChapterPlayerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentChapterPlayerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chapter_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChapterPlayerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same inflation using DataBindingUtil's default component, which is null when none has been
    // set.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
