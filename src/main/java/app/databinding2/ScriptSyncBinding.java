/*
 * Concrete data binding for a script screen toolbar: four image buttons and a guideline, driven by
 * a SyncScriptViewModel (item) and a ChapterPlayerViewModel (owner). Setters and LiveData change
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits, reads the current LiveData values, re-registers observers, and updates button
 * alpha, the auto-scroll icon and the click listeners. Three buttons report clicks through
 * onItemClick with a fixed index; the script button uses a ScriptClickListener tied to the item at
 * bind time.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding3.ImageBindings2;
import app.player.ChapterPlayerViewModel;
import app.synebex.SyncScriptViewModel;
import app.ui.listeners.IndexedClickListener;
import com.naver.naveraudio.R;
import com.naver.naveraudio.network.api.response.ScriptResponse;

public class ScriptSyncBinding extends ScriptSyncBindingBase implements IndexedClickListener.ItemClickHandler  {

    /**
     * Both are null: there are no included layouts and no views found by plain id, so mapBindings
     * collects all five views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Created lazily on the first bind with a non-null item and reused after that; each bind
     * points it at the current item.
     */
    private ScriptClickListener scriptClickListener;

    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces that with 0x80
     * before any binding runs. Bits 0x1 to 0x10 mark changes in LiveData slots 0 to 4, 0x20 a new
     * item, 0x40 a new owner and 0x80 a full refresh. Higher bits exist only on the local copy
     * inside executeBindings.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    /**
     * The three index listeners are final and are attached only during a full refresh (bit 0x80),
     * because they never change.
     */
    @Nullable
    private final android.view.View.OnClickListener autoScrollClickListener;
    @Nullable
    private final android.view.View.OnClickListener fontClickListener;
    @Nullable
    private final android.view.View.OnClickListener positionClickListener;


    public ScriptSyncBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // This 5 is the number of tagged views that mapBindings collects into bindings[].
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private ScriptSyncBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // This 5 is the number of observed LiveData slots; it matches ids 0 to 4 in onFieldChange
        // and updateLiveDataRegistration.
        super(bindingComponent, roots[0], 5
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[0]
            );
        // Clears the tags that mapBindings used to find the views, freeing them for other use.
        this.autoScrollButton.setTag(null);
        this.scriptButton.setTag(null);
        this.positionButton.setTag(null);
        this.fontButton.setTag(null);
        this.guideline.setTag(null);
        setRootTag(roots);
        // Indices 1, 2 and 3 must match the cases in onItemClick: 1 is auto-scroll, 2 current
        // position and 3 font.
        autoScrollClickListener = new app.ui.listeners.IndexedClickListener(this, 1);
        fontClickListener = new app.ui.listeners.IndexedClickListener(this, 3);
        positionClickListener = new app.ui.listeners.IndexedClickListener(this, 2);
        // Schedules the first full bind; the listeners above must already exist, because that pass
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone is enough, because every mask tested in executeBindings includes it.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True from the moment a setter or LiveData callback sets a bit until executeBindings clears
     * the field.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setItem((app.synebex.SyncScriptViewModel) variable);
        }
        else if (37 == variableId) {
            setOwner((app.player.ChapterPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable app.synebex.SyncScriptViewModel Item) {
        // The field is written before the flag is set, so the pending rebind reads the new item.
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setOwner(@Nullable app.player.ChapterPlayerViewModel Owner) {
        this.owner = Owner;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, android.view.View view) {
        switch(position) {
            case 1: {
                // item != null
                boolean itemJavaLangObjectNull = false;
                app.synebex.SyncScriptViewModel item = this.item;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onToolbarClick(view, app.synebex.SyncScriptViewModel.ToolbarButton.AUTO_SCROLL);
                }
                break;
            }
            case 2: {
                // item != null
                boolean itemJavaLangObjectNull = false;
                app.synebex.SyncScriptViewModel item = this.item;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onToolbarClick(view, app.synebex.SyncScriptViewModel.ToolbarButton.CURRENT_POSITION);
                }
                break;
            }
            case 3: {
                // item != null
                boolean itemJavaLangObjectNull = false;
                app.synebex.SyncScriptViewModel item = this.item;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onToolbarClick(view, app.synebex.SyncScriptViewModel.ToolbarButton.FONT);
                }
                break;
            }
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSyncScrollChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onAutoScrollChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onFollowModeChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onPlayableChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onScriptChanged((androidx.lifecycle.LiveData<com.naver.naveraudio.network.api.response.ScriptResponse>) object, fieldId);
        }
        return false;
    }
    private boolean onSyncScrollChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Item, int fieldId) {
        // LiveData changes arrive as fieldId 0. Any other id is ignored and returns false, so no
        // rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onAutoScrollChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFollowModeChanged(androidx.lifecycle.LiveData<java.lang.Boolean> Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlayableChanged(androidx.lifecycle.LiveData<java.lang.Boolean> Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onScriptChanged(androidx.lifecycle.LiveData<com.naver.naveraudio.network.api.response.ScriptResponse> Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // set fresh bits and cause another pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SyncScriptViewModel item = this.item;
        ChapterPlayerViewModel owner = this.owner;
        float fontButtonAlpha;
        boolean syncScrollOff;
        ScriptClickListener scriptButtonClickListener;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0xa8 covers a full refresh, a new item or a change in slot 3, the only inputs to the
            // font button alpha. Example: a null available value unboxes to false and gives alpha
            // 0.3.
            long fontFlags = dirtyFlags & 0xa8L;
            if (fontFlags != 0) {
                LiveData<Boolean> itemAutoScrollAvailable = item != null ? item.getAutoScrollAvailable() : null;
                updateLiveDataRegistration(3, itemAutoScrollAvailable);
                boolean autoScrollAvailableValue = safeUnbox(itemAutoScrollAvailable != null ? itemAutoScrollAvailable.getValue() : null);
                if (fontFlags != 0) {
                    dirtyFlags |= autoScrollAvailableValue ? 0x800L : 0x400L;
                }
                fontButtonAlpha = autoScrollAvailableValue ? 1.0f : 0.3f;
            } else {
                fontButtonAlpha = 0f;
            }
            // 0xf7 covers every low bit except slot 3. A null item, a null response or
            // isSyncScroll false each give syncScrollOff true.
            if ((dirtyFlags & 0xf7L) != 0) {
                LiveData<ScriptResponse> itemScriptResponse = item != null ? item.getScriptResponse() : null;
                updateLiveDataRegistration(4, itemScriptResponse);
                ScriptResponse itemScriptResponseValue = itemScriptResponse != null ? itemScriptResponse.getValue() : null;
                syncScrollOff = !safeUnbox(Boolean.valueOf(itemScriptResponseValue != null ? itemScriptResponseValue.isSyncScroll() : false));
                // 0x100 and 0x1000 mean sync scroll is on; they later enable reading
                // owner.isSample and the auto-scroll mode.
                if ((dirtyFlags & 0xf3L) != 0) {
                    dirtyFlags |= syncScrollOff ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0xb4L) != 0) {
                    dirtyFlags |= syncScrollOff ? 0x2000L : 0x1000L;
                }
            } else {
                syncScrollOff = false;
            }
            // The script button listener changes only on a new item or a full refresh. With a null
            // item it becomes null, which removes the button's click listener.
            if ((dirtyFlags & 0xa0L) != 0 && item != null) {
                ScriptClickListener listener = this.scriptClickListener;
                if (listener == null) {
                    listener = new ScriptClickListener();
                    this.scriptClickListener = listener;
                }
                scriptButtonClickListener = listener.bind(item);
            } else {
                scriptButtonClickListener = null;
            }
        } else {
            fontButtonAlpha = 0f;
            scriptButtonClickListener = null;
            syncScrollOff = false;
        }

        // Runs only when sync scroll is on; otherwise the mode LiveData is not read in this pass.
        long autoScrollModeFlags = dirtyFlags & 0x1000L;
        Drawable autoScrollDrawable;
        if (autoScrollModeFlags != 0) {
            LiveData<Boolean> itemAutoScrollMode = item != null ? item.isAutoScrollMode() : null;
            updateLiveDataRegistration(2, itemAutoScrollMode);
            boolean autoScrollModeValue = safeUnbox(itemAutoScrollMode != null ? itemAutoScrollMode.getValue() : null);
            if (autoScrollModeFlags != 0) {
                dirtyFlags |= autoScrollModeValue ? 0x20000L : 0x10000L;
            }
            autoScrollDrawable = autoScrollModeValue
                    ? AppCompatResources.getDrawable(autoScrollButton.getContext(), R.drawable.btn_sync_script_auto_scroll_on)
                    : AppCompatResources.getDrawable(autoScrollButton.getContext(), R.drawable.btn_sync_script_auto_scroll_off);
        } else {
            autoScrollDrawable = null;
        }

        boolean buttonsDimmed;
        // isSample is read only when sync scroll is on, and it decides whether the buttons are
        // dimmed.
        if ((dirtyFlags & 0x100L) != 0) {
            LiveData<Boolean> ownerIsSample = owner != null ? owner.isSample() : null;
            updateLiveDataRegistration(1, ownerIsSample);
            buttonsDimmed = safeUnbox(ownerIsSample != null ? ownerIsSample.getValue() : null);
        } else {
            buttonsDimmed = false;
        }

        long dimFlags = dirtyFlags & 0xf3L;
        float autoScrollButtonAlpha;
        if (dimFlags != 0) {
            // without sync scroll the buttons are always dimmed
            if (syncScrollOff) {
                buttonsDimmed = true;
            }
            if (dimFlags != 0) {
                // 0x40000 means the buttons are not dimmed, the only case in which the position
                // button's own enabled state is read below.
                dirtyFlags |= buttonsDimmed ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0xf2L) != 0) {
                dirtyFlags |= buttonsDimmed ? 0x200000L : 0x100000L;
            }
            // Example: sync scroll on with isSample true gives 0.3; sync scroll on with isSample
            // false gives 1.0.
            autoScrollButtonAlpha = (dirtyFlags & 0xf2L) != 0 ? (buttonsDimmed ? 0.3f : 1.0f) : 0f;
        } else {
            autoScrollButtonAlpha = 0f;
            buttonsDimmed = false;
        }

        // With sync scroll off, the off icon replaces whatever the mode lookup produced. If no
        // icon-related bit is set, the drawable stays null and is not applied.
        if ((dirtyFlags & 0xb4L) != 0) {
            if (syncScrollOff) {
                autoScrollDrawable = AppCompatResources.getDrawable(autoScrollButton.getContext(), R.drawable.btn_sync_script_auto_scroll_off);
            }
        } else {
            autoScrollDrawable = null;
        }

        long autoScrollEnabledFlags = dirtyFlags & 0x40000L;
        float positionButtonEnabledAlpha;
        if (autoScrollEnabledFlags != 0) {
            LiveData<Boolean> itemAutoScrollEnabled = item != null ? item.getAutoScrollEnabledValue() : null;
            updateLiveDataRegistration(0, itemAutoScrollEnabled);
            boolean autoScrollEnabledValue = safeUnbox(itemAutoScrollEnabled != null ? itemAutoScrollEnabled.getValue() : null);
            if (autoScrollEnabledFlags != 0) {
                dirtyFlags |= autoScrollEnabledValue ? 0x8000L : 0x4000L;
            }
            positionButtonEnabledAlpha = autoScrollEnabledValue ? 1.0f : 0.3f;
        } else {
            positionButtonEnabledAlpha = 0f;
        }

        long positionFlags = dirtyFlags & 0xf3L;
        // Dimmed forces 0.3; otherwise the enabled value decides. Example: sync on, not a sample,
        // enabled false gives 0.3; enabled true gives 1.0.
        float positionButtonAlpha = positionFlags != 0 ? (!buttonsDimmed ? positionButtonEnabledAlpha : 0.3f) : 0f;

        // View.setAlpha exists from API 11, hence the SDK check before each alpha write.
        if ((dirtyFlags & 0xf2L) != 0 && getBuildSdkInt() >= 11) {
            this.autoScrollButton.setAlpha(autoScrollButtonAlpha);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.autoScrollButton.setOnClickListener(autoScrollClickListener);
            this.positionButton.setOnClickListener(positionClickListener);
            this.fontButton.setOnClickListener(fontClickListener);
        }
        if ((dirtyFlags & 0xb4L) != 0) {
            this.autoScrollButton.setImageDrawable(autoScrollDrawable);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.scriptButton.setOnClickListener(scriptButtonClickListener);
        }
        if (positionFlags != 0 && getBuildSdkInt() >= 11) {
            this.positionButton.setAlpha(positionButtonAlpha);
        }
        if ((dirtyFlags & 0xa8L) != 0 && getBuildSdkInt() >= 11) {
            this.fontButton.setAlpha(fontButtonAlpha);
        }
    }

    /**
     * A single reusable listener. bind returns null for a null model, so the result can go
     * straight to setOnClickListener.
     */
    public static class ScriptClickListener implements android.view.View.OnClickListener{
        private app.synebex.SyncScriptViewModel viewModel;
        public ScriptClickListener bind(app.synebex.SyncScriptViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {

            // Uses the model from the last bind call; executeBindings binds only non-null items
            // and attaches the listener only in that case.
            viewModel.onSyncScrollToggleClick(view);
        }
    }
}
