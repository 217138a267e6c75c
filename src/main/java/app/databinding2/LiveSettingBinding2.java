/*
 * Data binding for a screen with an app bar, a clickable header image and an included setting
 * form. It is fed by a setting view model (playerState, id 24) and a shared view model
 * (headerState, id 45). Setters set bit 0x1 or 0x2, notify and request a rebind; invalidateAll
 * sets 0x4 and also invalidates the form. executeBindings clears the bits under the lock, attaches
 * the image click listener on the full pass, forwards playerState and headerState into the form,
 * and then runs the form's bindings. A click on the image reaches onItemClick, which asks the
 * shared model to close using playerState's isUpdate result.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ui.listeners.IndexedClickListener;

public class LiveSettingBinding2 extends AppBarBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Six slots in all: 0 is the root, 1 the image, 2 the included form, and 3 to 5 the app
        // bar, start header and title.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The fragment_live_setting_form layout, included under the view in slot 0, becomes slot
        // 2, where mapBindings places its binding.
        sIncludes.setIncludes(
                0,
                new String[]{"fragment_live_setting_form"},
                new int[]{2},
                new int[]{com.naver.naveraudio.R.layout.fragment_live_setting_form});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.naver.naveraudio.R.id.appBarLayout, 3);
        sViewsWithIds.put(com.naver.naveraudio.R.id.start_header, 4);
        sViewsWithIds.put(com.naver.naveraudio.R.id.toolbar_title, 5);
    }

    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    // listeners
    @Nullable
    private final android.view.View.OnClickListener headerClickListener;

    // dirty bits for pending rebinds
    private long dirtyFlags = -1L;

    public LiveSettingBinding2(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public final void onItemClick(int itemId, View view) {
        // Both models are read into locals once. The close call happens only when both are set; if
        // either is null, the click does nothing.
        final live.viewmodel.LiveSettingViewModel playerState = this.mPlayerState;
        final live.viewmodel.LiveSharedViewModel headerState = this.mHeaderState;
        if (headerState != null && playerState != null) {
            headerState.onCloseClicked(playerState.isUpdate());
        }
    }

    private LiveSettingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not in slot order.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.image.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // The form must be assigned before invalidateAll below, which calls
        // settingForm.invalidateAll and would otherwise hit a null field.
        this.settingForm = (LiveSettingBindingBase) bindings[2];
        // Registering the form as contained routes the form's rebind requests through this
        // binding.
        setContainedBinding(this.settingForm);
        setRootTag(root);
        // listeners
        this.headerClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // Invalidating the form too makes the first pass rebind it fully as well.
        settingForm.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the form counts as pending here, since executeBindings runs it.
        if (settingForm.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setPlayerState((live.viewmodel.LiveSettingViewModel) variable);
        } else if (45 == variableId) {
            setHeaderState((live.viewmodel.LiveSharedViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The form gets the same owner, so any LiveData it observes follows this lifecycle.
        settingForm.setLifecycleOwner(lifecycleOwner);
    }
    @Nullable
    private final LiveSettingBindingBase settingForm;

    @Override
    public void setPlayerState(@Nullable live.viewmodel.LiveSettingViewModel PlayerState) {
        this.mPlayerState = PlayerState;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setHeaderState(@Nullable live.viewmodel.LiveSharedViewModel HeaderState) {
        this.mHeaderState = HeaderState;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final live.viewmodel.LiveSettingViewModel playerState = this.mPlayerState;
        final live.viewmodel.LiveSharedViewModel headerState = this.mHeaderState;
        // The listener object never changes, so it is attached only on the full pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.image.setOnClickListener(headerClickListener);
        }
        // Mask 0x5 is the playerState bit or the full pass; 0x6 below is the headerState bit or
        // the full pass. For example, after only setHeaderState the flags are 0x2, so only
        // setEventHandler runs.
        if ((dirtyFlags & 0x5L) != 0) {
            this.settingForm.setViewModel(playerState);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.settingForm.setEventHandler(headerState);
        }
        // Runs on every pass so pending changes inside the form are applied together with this
        // layout.
        executeBindingsOn(settingForm);
    }
}
