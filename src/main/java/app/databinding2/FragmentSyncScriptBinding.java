/*
 * Abstract binding for the sync-script fragment layout. It exposes the root layout, two guidelines
 * and seven nested bindings for included layouts. It also holds four nullable bindable models and
 * a nullable LiveData of window insets. A concrete subclass implements the five setters and pushes
 * their values into the views. Callers get an instance through inflate, set the models and insets,
 * and can read the list model and insets back through the two getters.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public abstract class FragmentSyncScriptBinding extends ViewDataBinding {

    // model (nullable)
    @Bindable
    protected app.synebex.ScriptSectionAdapter scriptModel;
    // model (nullable)
    @Bindable
    protected app.synebex.SyncScriptViewModel scriptStateModel;
    // model (nullable)
    @Bindable
    protected app.player.ChapterPlayerViewModel playerModel;
    // model (nullable)
    @Bindable
    protected player.viewmodel.PlaybackViewModel listModel;
    // view
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // include
    @NonNull
    public final app.databinding2.PlayerControlsBinding syncHeader;
    // include
    @NonNull
    public final app.databinding2.LayoutSyncScriptControllerTooltipBinding syncControls;
    // include
    @NonNull
    public final app.databinding2.LayoutSyncScriptHeaderBinding syncList;
    // include
    @NonNull
    public final app.databinding2.LayoutSyncScriptListBinding syncFooter;
    // include
    @NonNull
    public final app.databinding2.LayoutSyncScriptProgressBarBinding syncStatus;
    // include
    @NonNull
    public final app.databinding2.LayoutSyncScriptToastBinding syncProgress;
    // include
    @NonNull
    public final app.databinding2.LayoutSyncScriptToolbarTooltipBinding syncBanner;
    // view
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideList;
    // view
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideToast;

    // LiveData (nullable)
    @Bindable
    protected androidx.lifecycle.LiveData<androidx.core.view.WindowInsetsCompat> insets;

    /**
     * All five setters are abstract here and accept null; how each value reaches the views is left
     * to the concrete subclass.
     */
    public abstract void setScriptModel(@Nullable app.synebex.ScriptSectionAdapter scriptModel);
    /**
     * Takes the LiveData holder itself rather than a current WindowInsetsCompat value.
     */
    public abstract void setInsets(@Nullable androidx.lifecycle.LiveData<androidx.core.view.WindowInsetsCompat> insets);
    public abstract void setScriptStateModel(@Nullable app.synebex.SyncScriptViewModel scriptStateModel);
    public abstract void setListModel(@Nullable player.viewmodel.PlaybackViewModel listModel);
    public abstract void setPlayerModel(@Nullable app.player.ChapterPlayerViewModel playerModel);

    /**
     * The included layouts arrive with their own binding objects already built, and each is kept
     * in a final field of this binding; _localFieldCount tells the base class how many observable
     * slots to reserve.
     */
    protected FragmentSyncScriptBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , app.databinding2.PlayerControlsBinding syncHeader
        , app.databinding2.LayoutSyncScriptControllerTooltipBinding syncControls
        , app.databinding2.LayoutSyncScriptHeaderBinding syncList
        , app.databinding2.LayoutSyncScriptListBinding syncFooter
        , app.databinding2.LayoutSyncScriptProgressBarBinding syncStatus
        , app.databinding2.LayoutSyncScriptToastBinding syncProgress
        , app.databinding2.LayoutSyncScriptToolbarTooltipBinding syncBanner
        , androidx.constraintlayout.widget.Guideline guideList
        , androidx.constraintlayout.widget.Guideline guideToast
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.syncHeader = syncHeader;
        this.syncControls = syncControls;
        this.syncList = syncList;
        this.syncFooter = syncFooter;
        this.syncStatus = syncStatus;
        this.syncProgress = syncProgress;
        this.syncBanner = syncBanner;
        this.guideList = guideList;
        this.guideToast = guideToast;
    }
    /**
     * Delegates to the four-argument form with DataBindingUtil's default component; when
     * attachToRoot is true the inflated view is added to root.
     */
    @NonNull
    public static FragmentSyncScriptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSyncScriptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_sync_script and returns the binding
        // registered for that layout, typed by the explicit generic argument.
        return ViewDataBinding.<FragmentSyncScriptBinding>inflateInternal(inflater, R.layout.fragment_sync_script, root, attachToRoot, bindingComponent);
    }

  /**
   * Returns the stored field directly; it may be null, because setListModel accepts null.
   */
  @androidx.annotation.Nullable
  public player.viewmodel.PlaybackViewModel getListModel() {
    return listModel;
  }

  /**
   * Returns the LiveData reference, not its current value, so a caller must handle null both for
   * the holder and for its getValue result.
   */
  @androidx.annotation.Nullable
  public androidx.lifecycle.LiveData<androidx.core.view.WindowInsetsCompat> getInsets() {
    return insets;
  }
}
