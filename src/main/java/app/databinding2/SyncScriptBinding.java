/*
 * Binds a synced script screen made of a root frame, a blurred background image and eight included
 * sub-layouts under a ConstraintLayout. Setters store five variables (script state, playback,
 * chapter player, script section adapter and window insets) and set bits in mDirtyFlags.
 * executeBindings clears those bits under the lock, pushes each changed variable into the included
 * bindings that use it, and then runs the included bindings' own passes. invalidateAll,
 * hasPendingBindings and setLifecycleOwner fan out to every included binding, and local fields 0
 * to 8 let LiveData and included-binding changes set dirty bits through onFieldChange.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.player.ChapterPlayerViewModel;
import app.synebex.ScriptSectionAdapter;
import app.synebex.SyncScriptViewModel;
import player.viewmodel.PlaybackViewModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

@SuppressWarnings("ALL")
public class SyncScriptBinding extends FragmentSyncScriptBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // A slot count of 13 matches the array size passed to mapBindings. The includes sit inside
        // the view at slot 2, the root ConstraintLayout, and each layout name maps to one of slots
        // 3 to 10 and to its layout resource.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(2, 
            new String[] {"layout_sync_script_toolbar", "layout_sync_script_toolbar_tooltip", "layout_sync_script_header", "layout_sync_script_list", "layout_sync_script_toast", "layout_sync_script_progress_bar", "layout_sync_script_controller_tooltip", "layout_sync_script_controller"},
            new int[] {3, 4, 5, 6, 7, 8, 9, 10},
            new int[] {R.layout.layout_sync_script_toolbar, R.layout.layout_sync_script_toolbar_tooltip,
                R.layout.layout_sync_script_header, R.layout.layout_sync_script_list, R.layout.layout_sync_script_toast,
                R.layout.layout_sync_script_progress_bar, R.layout.layout_sync_script_controller_tooltip,
                R.layout.layout_sync_script_controller});
        sViewsWithIds = new SparseIntArray();
        
        // Guidelines have ids but no expressions, so they get fixed slots 11 and 12.
        sViewsWithIds.put(R.id.guide_list, 11);
        sViewsWithIds.put(R.id.guide_toast, 12);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * The image view in slot 1; executeBindings sets its blurred source from the playback info
     * text.
     */
    @NonNull
    private final AudiSimpleDraweeView mboundView1;
    /**
     * The toolbar include at slot 3 is held here, because the superclass constructor receives the
     * other includes but not this one.
     */
    @Nullable
    private final ScriptSyncBinding toolbarBinding;

    public SyncScriptBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns 13 slots, including a binding object for each
        // included layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SyncScriptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local observed fields, ids 0 to 8, matching the cases in onFieldChange.
        super(bindingComponent, root, 9
            , (ConstraintLayout) bindings[2]
            , (PlayerControlsBinding) bindings[10]
            , (LayoutSyncScriptControllerTooltipBinding) bindings[9]
            , (LayoutSyncScriptHeaderBinding) bindings[5]
            , (LayoutSyncScriptListBinding) bindings[6]
            , (LayoutSyncScriptProgressBarBinding) bindings[8]
            , (LayoutSyncScriptToastBinding) bindings[7]
            , (LayoutSyncScriptToolbarTooltipBinding) bindings[4]
            , (Guideline) bindings[11]
            , (Guideline) bindings[12]
            );
        this.rootLayout.setTag(null);
        // Registers each included binding as contained by this one, so their rebind requests are
        // routed through this binding's pass.
        setContainedBinding(this.syncHeader);
        setContainedBinding(this.syncControls);
        setContainedBinding(this.syncList);
        setContainedBinding(this.syncFooter);
        setContainedBinding(this.syncStatus);
        setContainedBinding(this.syncProgress);
        setContainedBinding(this.syncBanner);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AudiSimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbarBinding = (ScriptSyncBinding) bindings[3];
        // Must follow the assignment above, since the field is still null before it.
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2000 appears in every mask in executeBindings, so setting it alone reruns
                // every block; the flags are assigned here, not ORed.
                mDirtyFlags = 0x2000L;
        }
        // Each included binding is fully invalidated as well, so the pass at the end of
        // executeBindings redraws them completely.
        toolbarBinding.invalidateAll();
        syncBanner.invalidateAll();
        syncList.invalidateAll();
        syncFooter.invalidateAll();
        syncProgress.invalidateAll();
        syncStatus.invalidateAll();
        syncControls.invalidateAll();
        syncHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding's own flags are non-zero or any included binding
        // reports pending work; the first match returns early.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (syncBanner.hasPendingBindings()) {
            return true;
        }
        if (syncList.hasPendingBindings()) {
            return true;
        }
        if (syncFooter.hasPendingBindings()) {
            return true;
        }
        if (syncProgress.hasPendingBindings()) {
            return true;
        }
        if (syncStatus.hasPendingBindings()) {
            return true;
        }
        if (syncControls.hasPendingBindings()) {
            return true;
        }
        if (syncHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 24 for script state, 35 for playback, 37 for chapter player, 1 for the
        // section adapter and 15 for insets. Unknown ids return false, and a value of the wrong
        // type throws ClassCastException from the cast.
        if (24 == variableId) {
            setScriptStateModel((SyncScriptViewModel) variable);
        }
        else if (35 == variableId) {
            setListModel((PlaybackViewModel) variable);
        }
        else if (37 == variableId) {
            setPlayerModel((ChapterPlayerViewModel) variable);
        }
        else if (1 == variableId) {
            setScriptModel((ScriptSectionAdapter) variable);
        }
        else if (15 == variableId) {
            setInsets((LiveData<WindowInsetsCompat>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScriptModel(@Nullable ScriptSectionAdapter ScriptModel) {
        // Sets bit 0x1000, which only the 0x3000 mask tests, so a new adapter reaches just the
        // footer binding.
        this.scriptModel = ScriptModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setInsets(@Nullable LiveData<WindowInsetsCompat> Insets) {
        // Registers the LiveData as local field 8 before storing it, so later value changes come
        // back through onChangeInsets and set 0x100 again; the 0x100 bit set here covers replacing
        // the LiveData itself. Observation follows the lifecycle owner.
        updateLiveDataRegistration(8, Insets);
        this.insets = Insets;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setScriptStateModel(@Nullable SyncScriptViewModel ScriptStateModel) {
        // Bit 0x200 drives the 0x2200 block, which hands this model to the header, the toolbar and
        // five other includes.
        this.scriptStateModel = ScriptStateModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setListModel(@Nullable PlaybackViewModel ListModel) {
        // Bit 0x400 drives the 0x2400 block, which reaches the header and status includes.
        this.listModel = ListModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setPlayerModel(@Nullable ChapterPlayerViewModel PlayerModel) {
        // Bit 0x800 is in both 0x2800 and 0x2802, so a new player updates the status and toolbar
        // includes and re-reads the playback info text.
        this.playerModel = PlayerModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner to every included binding, so any LiveData they observe follows the
        // same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
        syncBanner.setLifecycleOwner(lifecycleOwner);
        syncList.setLifecycleOwner(lifecycleOwner);
        syncFooter.setLifecycleOwner(lifecycleOwner);
        syncProgress.setLifecycleOwner(lifecycleOwner);
        syncStatus.setLifecycleOwner(lifecycleOwner);
        syncControls.setLifecycleOwner(lifecycleOwner);
        syncHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps local field ids to handlers: 1 is the playback info text LiveData registered in
        // executeBindings, 8 is insets, and the rest are included bindings. Unknown ids return
        // false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSyncToolbarTooltip((LayoutSyncScriptToolbarTooltipBinding) object, fieldId);
            case 1 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeSyncToast((LayoutSyncScriptToastBinding) object, fieldId);
            case 3 :
                return onChangeSyncList((LayoutSyncScriptListBinding) object, fieldId);
            case 4 :
                return onChangeSyncProgress((LayoutSyncScriptProgressBarBinding) object, fieldId);
            case 5 :
                return onChangeSyncControlsTooltip((LayoutSyncScriptControllerTooltipBinding) object, fieldId);
            case 6 :
                return onChangeSyncHeader((LayoutSyncScriptHeaderBinding) object, fieldId);
            case 7 :
                return onChangeSyncControls((PlayerControlsBinding) object, fieldId);
            case 8 :
                return onChangeInsets((LiveData<WindowInsetsCompat>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSyncToolbarTooltip(LayoutSyncScriptToolbarTooltipBinding SyncToolbarTooltip, int fieldId) {
        // fieldId 0 is the whole-object change id; only that id sets bit 0x1 and returns true to
        // request a rebind, and other property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<String> Title, int fieldId) {
        // A value change of the playback info text sets 0x2, which reruns the title read and the
        // blur image block through mask 0x2802.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncToast(LayoutSyncScriptToastBinding SyncToast, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncList(LayoutSyncScriptListBinding SyncList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncProgress(LayoutSyncScriptProgressBarBinding SyncProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncControlsTooltip(LayoutSyncScriptControllerTooltipBinding SyncControlsTooltip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncHeader(LayoutSyncScriptHeaderBinding SyncHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncControls(PlayerControlsBinding SyncControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInsets(LiveData<WindowInsetsCompat> Insets, int fieldId) {
        // Uses the same bit as setInsets, so both a new inset value and a new LiveData reach the
        // padding block.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock; setters running meanwhile set new bits and
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // scriptStateModel
        SyncScriptViewModel scriptStateModel = this.scriptStateModel;
        // listModel
        PlaybackViewModel listModel = this.listModel;
        // playerModel
        ChapterPlayerViewModel playerModel = this.playerModel;
        // scriptModel
        ScriptSectionAdapter scriptModel = this.scriptModel;
        // insets
        LiveData<WindowInsetsCompat> insets = this.insets;
        // title
        String title = null;
        // playerModel.getPlaybackInfoText()
        LiveData<String> playerModelGetPlaybackInfoText = null;
        // insets.getValue()
        WindowInsetsCompat insetsGetValue = null;
        // insets.getValue().getSystemWindowInsetTop()
        float insetsGetValueGetSystemWindowInsetTop = 0f;

        // Runs on bit 1, 11 or 13. Re-registering local field 1 follows the current player's
        // LiveData; with a null player it receives null and title stays null.
        if ((dirtyFlags & 0x2802L) != 0) {
            if (playerModel != null) {
                // read playerModel.getPlaybackInfoText()
                playerModelGetPlaybackInfoText = playerModel.getPlaybackInfoText();
            }
            updateLiveDataRegistration(1, playerModelGetPlaybackInfoText);

            if (playerModelGetPlaybackInfoText != null) {
                // read playerModel.getPlaybackInfoText().getValue()
                title = playerModelGetPlaybackInfoText.getValue();
            }
        }
        // Missing insets or a null current value leave the top inset at 0f, which gives zero
        // padding.
        if ((dirtyFlags & 0x2100L) != 0) {
            if (insets != null) {
                // read insets.getValue()
                insetsGetValue = insets.getValue();
            }

            if (insetsGetValue != null) {
                // read insets.getValue().getSystemWindowInsetTop()
                insetsGetValueGetSystemWindowInsetTop = insetsGetValue.getSystemWindowInsetTop();
            }
        }
        if ((dirtyFlags & 0x2100L) != 0) {
            // Only top padding changes; for example, a system window top inset of 63 gives
            // rootLayout a padding of 0, 63, 0, 0.
            ViewBindingAdaptersKt.setPaddingValues(this.rootLayout, 0f, insetsGetValueGetSystemWindowInsetTop, 0f, 0f);
        }
        // scriptStateModel may be null here and is passed unchanged to each include.
        if ((dirtyFlags & 0x2200L) != 0) {
            this.syncHeader.setPlayerViewModel(scriptStateModel);
            this.syncControls.setSyncScriptViewModel(scriptStateModel);
            this.syncList.setSyncScriptViewModel(scriptStateModel);
            this.syncFooter.setSyncScriptViewModel(scriptStateModel);
            this.syncProgress.setSyncScriptViewModel(scriptStateModel);
            this.syncBanner.setSyncScriptViewModel(scriptStateModel);
            this.toolbarBinding.setItem(scriptStateModel);
        }
        if ((dirtyFlags & 0x2400L) != 0) {
            this.syncHeader.setPlaybackState(listModel);
            this.syncStatus.setPlaybackViewModel(listModel);
        }
        // Only a new adapter or a full invalidation reaches the footer's section adapter.
        if ((dirtyFlags & 0x3000L) != 0) {
            this.syncFooter.setScriptSectionAdapter(scriptModel);
        }
        if ((dirtyFlags & 0x2800L) != 0) {
            this.syncStatus.setChapterPlayerViewModel(playerModel);
            this.toolbarBinding.setOwner(playerModel);
        }
        if ((dirtyFlags & 0x2802L) != 0) {
            // The playback info text string is handed to the blur image adapter as the background
            // source.
            ImageBindings.setBlurImageSrc(this.mboundView1, title);
        }
        // Included bindings run after the parent has pushed variables into them, so they bind the
        // new values in this same pass.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
        ViewDataBinding.executeBindingsOn(syncBanner);
        ViewDataBinding.executeBindingsOn(syncList);
        ViewDataBinding.executeBindingsOn(syncFooter);
        ViewDataBinding.executeBindingsOn(syncProgress);
        ViewDataBinding.executeBindingsOn(syncStatus);
        ViewDataBinding.executeBindingsOn(syncControls);
        ViewDataBinding.executeBindingsOn(syncHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): syncToolbarTooltip
        flag 1 (0x2L): playerModel.getPlaybackInfoText()
        flag 2 (0x4L): syncToast
        flag 3 (0x8L): syncList
        flag 4 (0x10L): syncProgress
        flag 5 (0x20L): syncControlsTooltip
        flag 6 (0x40L): syncHeader
        flag 7 (0x80L): syncControls
        flag 8 (0x100L): insets
        flag 9 (0x200L): scriptStateModel
        flag 10 (0x400L): listModel
        flag 11 (0x800L): playerModel
        flag 12 (0x1000L): scriptModel
        flag 13 (0x2000L): null
    flag mapping end*/
}
