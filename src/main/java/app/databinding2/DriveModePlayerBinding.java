/*
 * Defines an abstract data-binding class for the drive-mode player layout. It exposes the layout's
 * views, four nested bindings for included layouts, and three bindable variables: a playback view
 * model, a drive-mode view model and a LiveData of window insets. Callers get an instance from
 * inflate, which forwards to inflateWithComponent with the default binding component; that method
 * inflates fragment_drive_mode_player and casts the result to this type. Concrete subclasses
 * implement the three setters, and the getters return whatever was last stored.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.drivemode.DriveModeViewModel;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import player.viewmodel.PlaybackViewModel;

public abstract class DriveModePlayerBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * headerView, progressView, bottomBarView and trackInfoView are bindings of included layouts,
     * so their inner views and variables are set through those objects.
     */
    @NonNull
    public final ItemPlayerBinding headerView;
    @NonNull
    public final MarqueeTextBinding progressView;
    @NonNull
    public final IconRowBinding bottomBarView;
    @NonNull
    public final PlayerProgressBinding trackInfoView;
    @NonNull
    public final AudiSimpleDraweeView albumArtView;
    @NonNull
    public final ImageView previousButton;
    @NonNull
    public final ImageView playPauseButton;
    @Bindable
    protected PlaybackViewModel playbackStatus;
    @Bindable
    protected DriveModeViewModel mediaController;
    /**
     * A LiveData variable: data binding follows its changes only while a lifecycle owner is set on
     * the binding.
     */
    @Bindable
    protected LiveData<WindowInsetsCompat> insets;

    protected DriveModePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ConstraintLayout rootLayout, ItemPlayerBinding headerView, MarqueeTextBinding progressView,
                                     IconRowBinding bottomBarView, PlayerProgressBinding trackInfoView, AudiSimpleDraweeView albumArtView,
                                     ImageView previousButton, ImageView playPauseButton) {
        // The view fields are final and assigned once here from the matching parameters, so they
        // cannot be replaced after construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.progressView = progressView;
        this.bottomBarView = bottomBarView;
        this.trackInfoView = trackInfoView;
        this.albumArtView = albumArtView;
        this.previousButton = previousButton;
        this.playPauseButton = playPauseButton;
    }

    /**
     * Abstract; the concrete subclass stores the value and schedules a rebind. null is accepted
     * per the annotation.
     */
    public abstract void setPlaybackStatus(@Nullable PlaybackViewModel playbackStatus);

    public abstract void setMediaController(@Nullable DriveModeViewModel mediaController);

    public abstract void setInsets(@Nullable LiveData<WindowInsetsCompat> insets);

    @NonNull
    public static DriveModePlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent() returns the globally registered binding component, which may be
        // null; inflateWithComponent accepts null for that parameter.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DriveModePlayerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the given layout through data binding and returns its binding.
        // The cast holds only because fragment_drive_mode_player is the layout this class binds;
        // pointing it at another layout would fail here with ClassCastException.
        return (DriveModePlayerBinding) inflateInternal(inflater, R.layout.fragment_drive_mode_player, root,
                attachToRoot, component);
    }

  @androidx.annotation.Nullable
  public PlaybackViewModel getPlaybackStatus() {
    // Each getter returns its field directly, so it yields null until the matching setter has run.
    return playbackStatus;
  }

  @androidx.annotation.Nullable
  public DriveModeViewModel getMediaController() {
    return mediaController;
  }

  @androidx.annotation.Nullable
  public LiveData<WindowInsetsCompat> getInsets() {
    return insets;
  }
}
